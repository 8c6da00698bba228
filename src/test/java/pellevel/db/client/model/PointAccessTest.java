/*
 * Checks how PointAccess turns the three points of the stub network into text. It covers each
 * field's text per point, the effect of the global NumberFormat, the status word's texts, the bit,
 * hex and binary forms, the alarm colours and the list of field names. The @After method resets
 * CommonContext.NumberFormat, so a test that changes it does not affect the next.
 */
package pellevel.db.client.model;

import static org.junit.Assert.*;
import static pellevel.db.client.model.PointAccess.*;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import pellevel.net.DBPoint;
import pellevel.net.OPNetwork;
import pellevel.srd.common.gui.CommonContext;

public class PointAccessTest {
	static final DBPoint AI = OPNetwork.getPointByGlobalName("UNIT1.AI001");
	static final DBPoint DI = OPNetwork.getPointByGlobalName("UNIT1.DI001");
	static final DBPoint CALC = OPNetwork.getPointByGlobalName("UNIT2.CALC01");

	/**
	 * Maps the fields to their texts in order, so one assertEquals covers many fields and shows
	 * which position differs.
	 */
	static List<String> texts(DBPoint point, String... fields) {
		String[] texts = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
			texts[i] = getFieldValueText(fields[i], point);
		return Arrays.asList(texts);
	}

	@After
	public void pointFormats() {
		// -1 lets each point's own FM set the decimals; AI has FM 2, giving 16.25 in
		// eachFieldsText.
		CommonContext.NumberFormat = -1;
	}

	@Test
	public void eachFieldsText() {
		// The keys "ID" and "pn" are lower case, and "XQ" is a listed field with its own text.
		// "ZZ" on DI is not a field and gives N/A.
		assertEquals(Arrays.asList("1", "AI001", "AI", "DAS", "DRUM_P", "Drum pressure", "MPa", "A", "16.25", "16.25",
				"1.5", "2500000", "0", "2", "20", "22", "1", "0.1", "ENG", "Deadband", "Yes", "2", "1", "0", "5", "0",
				"1", "1", "0000 0000 0000 0000", "0H", "On", "Good", "On", " ", "Normal", "UNIT1.AI001", "Boiler", "q1"),
				texts(AI, "ID", "pn", FIELD_RT, FIELD_PT, FIELD_AN, FIELD_ED, FIELD_EU, FIELD_KR, FIELD_AV, FIELD_AV_N,
						FIELD_IV, FIELD_TV, FIELD_BV, FIELD_LL, FIELD_HL, FIELD_ZH, FIELD_ZL, FIELD_DB, FIELD_DT,
						FIELD_KZ, FIELD_AR, FIELD_FM, FIELD_AP, FIELD_CP, FIELD_HW, FIELD_BP, FIELD_LC, FIELD_FQ,
						FIELD_BIN, FIELD_HEX, FIELD_SCAN, FIELD_QUALITY, FIELD_ALARM_ACK, FIELD_ALARM_CHECK,
						FIELD_ALARM_STATE, FIELD_PN_GLOBAL, FIELD_ND_ED, "XQ"));
		// The time text uses the platform's default date-time format, so the expected value is
		// built the same way instead of being fixed.
		assertEquals(DateFormat.getDateTimeInstance().format(new Date(1700000000000L)), getFieldValueText(FIELD_TM, AI));
		// timeout and alarm bits set: 0x8280
		assertEquals(Arrays.asList("1", "N/A", "1000 0010 1000 0000", "8280H", "Timeout", "Alarm", "N/A", "N/A"),
				texts(DI, FIELD_AV, FIELD_AV_N, FIELD_BIN, FIELD_HEX, FIELD_QUALITY, FIELD_ALARM_STATE, FIELD_EU, "ZZ"));
		// CALC has fm=1 in the exported list, so its value shows one decimal: 16253.7.
		assertEquals(Arrays.asList("CALC", "UNIT1.AI001*1000", "Off", "No", "PCT", "Liner", "16253.7", "Turbine"),
				texts(CALC, FIELD_PT, FIELD_EX, FIELD_SCAN, FIELD_AR, FIELD_DT, FIELD_KZ, FIELD_AV, FIELD_ND_ED));
	}

	@Test
	public void theGlobalNumberFormatOverridesTheFieldFM() {
		// With 3, AI's AV shows three decimals (16.254) where its FM gave 16.25. HL and DB stay 20
		// and 0.1, so no trailing zeros are added.
		CommonContext.NumberFormat = 3;
		assertEquals(Arrays.asList("16.254", "20", "0.1"), texts(AI, FIELD_AV, FIELD_HL, FIELD_DB));
		CommonContext.NumberFormat = 0;
		// With 0, getValueAV rounds to whole numbers: 16.254 becomes 16 and 16253.7 becomes 16254.
		assertEquals(Arrays.asList("16", "16254"), Arrays.asList(getValueAV(AI), getValueAV(CALC)));
	}

	@Test
	public void statusTexts() {
		// Each input pairs with the constant at the same position. 0x0384 and 0x0184 share their
		// low byte, so BAD versus LOW comes from the higher bits. 5 gives the same text as 0.
		assertEquals(Arrays.asList(STATUS_TIMEOUT, STATUS_BAD, STATUS_LOW, STATUS_OK, STATUS_OPEN, STATUS_CLOSE,
				STATUS_TOGGLE, STATUS_HIGH, STATUS_LOLO, STATUS_HIHI, STATUS_OK),
				Arrays.asList(getStatusText((short) 0x8300), getStatusText((short) 0x0384), getStatusText((short) 0x0184),
						getStatusText((short) 0), getStatusText((short) 128), getStatusText((short) 129),
						getStatusText((short) 131), getStatusText((short) 138), getStatusText((short) 150),
						getStatusText((short) 152), getStatusText((short) 5)));
		// The 0x100 and 0x200 bits choose good, fair, poor or bad, and the 0x8000 bit makes 0x8300
		// a timeout instead of bad.
		assertEquals(Arrays.asList(QUALITE_GOOD, QUALITE_FAIR, QUALITE_POOR, QUALITE_BAD, QUALITE_TIMEOUT),
				Arrays.asList(getStatusQuality(0), getStatusQuality(0x100), getStatusQuality(0x200),
						getStatusQuality(0x300), getStatusQuality(0x8300)));
		// Scan is on up to 0x7ff and off once the 0x800 bit is set.
		assertEquals(Arrays.asList(SCAN_ON, SCAN_OFF), Arrays.asList(getStatusScan(0x7ff), getStatusScan(0x800)));
		// Only the top bit marks a timeout; 0x8000 is negative as a short.
		assertTrue(isTimeOut((short) 0x8000));
		assertFalse(isTimeOut((short) 0x7fff));
	}

	@Test
	public void bitsHexAndBinary() {
		// DI's AS is 0x8280: bits 7, 9 and 15
		assertEquals(Arrays.asList("1", "1", "0", "Alarm", "On", "N/A"), Arrays.asList(getBitStatus(DI, "AS", 15),
				getBitStatus(DI, "AS", 9), getBitStatus(DI, "AS", 10), getBitStatus(DI, "AS", 7),
				getBitStatus(DI, "AS", 12), getBitStatus(DI, "AS", 2)));
		// An unknown field name gives four question marks instead of an exception.
		assertEquals("????", getBitStatus(DI, "1W", 5));
		// Only the low 16 bits are kept, upper case and without leading zeros: -1 becomes FFFF and
		// 0x18001 becomes 8001.
		assertEquals(Arrays.asList("FFFF", "2A", "8001"), Arrays.asList(getShortHex(-1), getShortHex(0x2A),
				getShortHex(0x18001)));
		// Binary text is 16 digits in groups of four, highest bit first, with zeros kept.
		assertEquals("1000 0000 0000 0001", get16BitString((short) 0x8001));
		assertEquals("0000 0000 0010 1010", get16BitString((short) 0x2A));
	}

	@Test
	public void alarmColours() {
		// DI, whose alarm bit is set, is red; the label method gives the name of the same colour.
		assertEquals(Arrays.asList(Color.yellow, Color.red, Color.green),
				Arrays.asList(getAlarmColor(AI), getAlarmColor(DI), getAlarmColor(CALC)));
		assertEquals(Arrays.asList("Yellow", "Red", "Green"),
				Arrays.asList(getAlarmColorLabel(AI), getAlarmColorLabel(DI), getAlarmColorLabel(CALC)));
	}

	@Test
	public void fieldsAndTheirNames() {
		List<String> fields = Arrays.asList(getFields());
		assertTrue(fields.containsAll(Arrays.asList(FIELD_AV_N, FIELD_PN_GLOBAL, FIELD_ND_ED, "XQ")));
		assertFalse(fields.contains("ZZ"));
		assertFalse(fields.contains(UNKNOWN));
		// The field list must come sorted and without duplicates.
		assertEquals(fields.stream().sorted().distinct().toList(), fields);
		assertEquals("Current value", getFieldName("av"));
		assertEquals("High range", getFieldName("tv"));
		assertEquals("Global name", getFieldName(FIELD_PN_GLOBAL));
	}
}
