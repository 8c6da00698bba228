/*
 * Exports the stub points as an oplist and checks the text. It expects one line per point ending
 * in CRLF, with the attributes of each point type, and numbers in short exponent form such as
 * 2.5e+006. An empty Vector gives an empty string.
 */
package pellevel.io.oplist;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import pellevel.Support;
import pellevel.srd.common.gui.CommonContext;

public class OPListTest {

	@Test
	public void oneLineAPoint() throws Exception {
		// An empty common.xml gives the open default access, so all three points are exported.
		Support.load(Support.home(""));
		assertEquals("AI001, AI, id=1, alias=\"DRUM_P\", desc=\"Drum pressure\", charst=\"A\", fq=1, dpu=0, hw=5, bit=0, "
				+ "lc=1, ap=1, archived=1, fm=2, eu=\"MPa\", iv=1.5, low=0, high=2.5e+006, ll=2, hl=20, zl=1, zh=22, "
				+ "comp=0, db=0.1, db_type=ENG\r\n"
				+ "DI001, DI, id=2, alias=\"PUMP\", desc=\"Pump running\", charst=\"A\", fq=1, dpu=0, hw=0, bit=3, lc=0, "
				+ "ap=0, archived=0, set=\"Running\", reset=\"Stopped\"\r\n"
				+ "CALC01, AI, id=3, pt=CALC, ex=\"UNIT1.AI001*1000\", alias=\"P_KPA\", desc=\"Pressure in kPa\", "
				+ "charst=\"A\", fq=1, dpu=0, hw=0, bit=0, lc=1, ap=3, archived=0, fm=1, eu=\"kPa\", iv=0, low=-5, "
				+ "high=1.23457e+006, ll=2000, hl=20000, zl=1000, zh=22000, db=10, db_type=PCT\r\n",
				OPList.export(CommonContext.getAccessControl().getDBPoints()));
		assertEquals("", OPList.export(new Vector()));
	}
}
