/*
 * Turns a Vector of DBPoint records into oplist text, one CRLF-terminated line per point. export
 * walks the Vector and appends the line that exportDBPoint builds for each point. That line holds
 * name, type, id and a common set of key=value fields, then extra fields chosen by the record
 * type. The private helpers format single fields as quoted strings, plain decimals with up to four
 * fraction digits, or scientific notation for large limits, using two DecimalFormat instances
 * shared by every call.
 */
package pellevel.io.oplist;

import java.text.DecimalFormat;
import java.util.Vector;

import pellevel.db.client.model.PointAccess;
import pellevel.net.DBPoint;
import pellevel.net.OPException;

/**
 * Exports DBPoint records as oplist text, one line per point.<br>
 * @NOT <code>THREAD-SAFE<code>
 *
 */
public class OPList {
    private final static String ENTER = "\r\n";

    private final static String COMMA = ", ";

    private final static String QUOTE = "\"";

    private final static DecimalFormat df4 = new DecimalFormat("0.####");

    private final static DecimalFormat df5e3 = new DecimalFormat("0.#####E000");

    public static String export(Vector v) throws OPException {
        // An empty Vector gives an empty string; each element must be a DBPoint or the cast throws
        // ClassCastException, and any OPException from a field read ends the whole export with no
        // partial result.
        String res = "";

        for (int i = 0; i < v.size(); ++i) {
            DBPoint point = (DBPoint) v.get(i);
            res += exportDBPoint(point);
        }

        return res;
    }

    static String exportDBPoint(DBPoint point) throws OPException {
        String res = "";
        res += point.getName();
        res += COMMA;
        res += point.getType(); // type:OP/AI/AO/DO/DI/...
        res += COMMA;
        res += "id="+point.getID(); // id
        res += COMMA;
        // Only calc points, whose PT value matches PT_CALC ignoring case, get the pt=CALC marker
        // and their quoted expression before the alias.
        if (PointAccess.getValuePT(point).equalsIgnoreCase(PointAccess.PT_CALC)) { // calc record ex
        	res += "pt=CALC";
        	res += COMMA;
            res += "ex=" + getValueString(point, "EX");
            res += COMMA;
        }
        res += "alias=" + getValueString(point, "AN");
        res += COMMA;
        res += "desc=\"" + point.getDesc()+"\""; // desc
        res += COMMA;
        res += "charst=" + getValueString(point, "KR");
        res += COMMA;
        res += "fq=" + point.getValueInt("FQ"); // fq
        res += COMMA;
        res += "dpu=" + point.getValueInt("CP"); // cp -> dpu
        res += COMMA;
        res += "hw=" + point.getValueInt("HW"); // hw
        res += COMMA;
        res += "bit=" + point.getValueInt("BP"); // bp -> bit
        res += COMMA;
        res += "lc=" + point.getValueInt("LC");
        res += COMMA;
        res += "ap=" + point.getValueInt("AP");
        res += COMMA;
        res += "archived=" + point.getValueInt("AR");

        // Record types 0 and 4 add analog-style fields, type 1 adds its quoted set and reset
        // texts, and any other type ends the line right after the archived field.
        switch (point.getRecordType()) {
        case 0:
        case 4:
        	res += COMMA;
        	res += "fm=" + getValue(point, "FM"); // fm
        	res += COMMA;
        	res += "eu=" + getValueString(point, "EU"); // eu
        	res += COMMA;
            res += "iv=" + getValue(point, "IV"); // iv
            res += COMMA;
            res += "low=" + getValueScience(point, "BV"); // bv -> low
            res += COMMA;
            res += "high=" + getValueScience(point, "TV"); // tv -> high
            res += COMMA;
            res += "ll=" + getValueScience(point, "LL");
            res += COMMA;
            res += "hl=" + getValueScience(point, "HL");
            res += COMMA;
            res += "zl=" + getValueScience(point, "ZL");
            res += COMMA;
            res += "zh=" + getValueScience(point, "ZH");
            res += COMMA;
            // The compression mode is written only when it differs from linear.
            if(PointAccess.getValueKZ(point)!=PointAccess.KZ_LINEAR) {
            	res += "comp=" + point.getValueInt("KZ"); // kz -> comp ; negligible for linear compress
            	res += COMMA;
            }
            res += "db=" + getValue(point, "DB"); // db
            res += COMMA;
            res += "db_type=" + PointAccess.getValueDT(point);
            break;
        case 1:
        	res += COMMA;
            res += "set=" + getValueString(point, "ST");
            res += COMMA;
            res += "reset=" + getValueString(point, "RS");
            break;
        default:
        	break; // Nothing to do.
        }

        res += ENTER;

        return res;
    }

    /**
     * Wraps the raw field text in double quotes, so a value abc is written as "abc".
     */
    private static String getValueString(DBPoint point, String field)
            throws OPException {
        return QUOTE + point.getValueString(field) + QUOTE;
    }

    /**
     * Rounds to at most four fraction digits and drops trailing zeros, so 2.50000 gives 2.5 and
     * 0.123456 gives 0.1235.
     */
    private static String getValue(DBPoint point, String field)
            throws OPException {
        return df4.format(point.getValue(field));

    }

    private static String getValueScience(DBPoint point, String field)
            throws OPException {
        double v = point.getValue(field);
        String source = df4.format(v);
        // Values above 999999 switch to scientific form with up to five fraction digits and a
        // three-digit exponent: 1234567 formats as 1.23457E006, is lowercased to 1.23457e006 and
        // then gets a plus sign, giving 1.23457e+006; smaller values keep the plain four-digit
        // form.
        if(v>999999){
            source = df5e3.format(point.getValue(field)).toLowerCase();
            // The '+' is inserted right after the e.
            if(source.indexOf("e-")<0){
                //exponent part is not less than 0 
                source = source.substring(0,source.indexOf('e') + 1)+'+'+source.substring(source.indexOf('e') + 1);
            }
        }
        return source;

    }

}
