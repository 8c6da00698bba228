/*
 * Turns the fields of a DBPoint into display text and display colors through static helpers.
 * getFieldValueText matches a field key, ignoring case, and hands it to a per-field formatter;
 * unmatched keys fall back to the point's raw string value. Several helpers decode the packed
 * status word AS, or a short status, by bit masks. The class keeps shared static state: the
 * resource bundle rb, which i18n() reloads; a field-key list built once by getFields and then
 * cached; and format objects created at class load. The text methods turn read failures into
 * UNKNOWN, but the alarm color methods rethrow them unchecked.
 */
package pellevel.db.client.model;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.logging.Logger;

import pellevel.net.DBPoint;
import pellevel.net.OPException;
import pellevel.net.OPNetwork;
import pellevel.net.RdtField;
import pellevel.srd.common.gui.CommonContext;

/**
 * Every member is static, so callers use the class directly and never need an instance of it.
 */
public class PointAccess {

    /**
     * getFields uses reflection to collect the value of every public static final String whose
     * name starts with FIELD_, so a constant added here joins the field list automatically.
     */
    final public static String FIELD_AV = "AV";
    final public static String FIELD_AV_N = "AV.N";
    final public static String FIELD_TM = "TM";
    final public static String FIELD_CT = "CT";
    final public static String FIELD_LC = "LC";
    final public static String FIELD_KR = "KR";
    final public static String FIELD_AN = "AN";
    final public static String FIELD_ED = "ED";
    final public static String FIELD_FQ = "FQ";
    final public static String FIELD_EU = "EU";
    final public static String FIELD_BIN = "AS.BIN";
    final public static String FIELD_HEX = "AS.HEX";
    final public static String FIELD_SCAN = "AS.SCAN";
    final public static String FIELD_QUALITY = "AS.QUAL";
    final public static String FIELD_ALARM_ACK = "AS.ALMACK";
    final public static String FIELD_ALARM_CHECK = "AS.ALMCHK";
    final public static String FIELD_ALARM_STATE = "AS.ALARM";
    final public static String FIELD_ID = "ID";
    final public static String FIELD_PN = "PN";
    final public static String FIELD_ND = "ND";
    final public static String FIELD_RT = "RT";
    final public static String FIELD_PT = "PT";
    final public static String FIELD_AP = "AP";
    final public static String FIELD_AR = "AR";
    final public static String FIELD_FL = "FL";
    final public static String FIELD_ST = "ST";
    final public static String FIELD_RS = "RS";
    final public static String FIELD_FM = "FM";
    final public static String FIELD_IV = "IV";
    final public static String FIELD_KT = "KT";
    final public static String FIELD_EX = "EX";
    final public static String FIELD_TV = "TV";
    final public static String FIELD_BV = "BV";
    final public static String FIELD_HL = "HL";
    final public static String FIELD_LL = "LL";
    final public static String FIELD_ZH = "ZH";
    final public static String FIELD_ZL = "ZL";
    final public static String FIELD_DB = "DB";
    final public static String FIELD_DT = "DT";
    final public static String FIELD_KZ = "KZ";
    final public static String FIELD_CP = "CP";
    final public static String FIELD_BP = "BP";
    final public static String FIELD_HW = "HW";
    final public static String FIELD_PN_GLOBAL = "PN.GLOBAL";
    final public static String FIELD_ND_ED = "ND.ED";
    /**
     * UNKNOWN is not final, and QUALITE_UNKNOWN copies its value once at class initialization, so
     * reassigning UNKNOWN later does not change QUALITE_UNKNOWN.
     */
    public static String UNKNOWN = "N/A";
    /**
     * These are the labels returned by getStatusText for the timeout flag, the bad-quality bits
     * and the low-byte alarm codes.
     */
    public static final String STATUS_TIMEOUT = "Timeout";
    public static final String STATUS_BAD = "Bad";
    public static final String STATUS_OK = "OK";
    public static final String STATUS_LOW = "Low";
    public static final String STATUS_HIGH = "High";
    public static final String STATUS_LOLO = "LOLO";
    public static final String STATUS_HIHI = "HIHI";
    public static final String STATUS_OPEN = "Open";
    public static final String STATUS_CLOSE = "Close";
    public static final String STATUS_TOGGLE = "Toggle";
    /**
     * These are the labels returned by getStatusQuality; the timeout label comes from bit 15 and
     * the others from the two-bit code in bits 8-9.
     */
    public static final String QUALITE_TIMEOUT = "Timeout";
    public static final String QUALITE_GOOD = "Good";
    public static final String QUALITE_FAIR = "Fair";
    public static final String QUALITE_POOR = "Poor";
    public static final String QUALITE_BAD = "Bad";
    public static final String QUALITE_UNKNOWN = UNKNOWN;
    /**
     * These are the labels returned by getStatusScan for bit 11 of AS, where a clear bit gives On
     * and a set bit gives Off.
     */
    public static final String SCAN_ON = "On";
    public static final String SCAN_OFF = "Off";
    /**
     * These are the labels for the 0/1 codes of DT, PT and AR and the 0/1/2 codes of KZ, as
     * decoded by the getValue* helpers below.
     */
    public static final String DT_PCT = "PCT";
    public static final String DT_ENG = "ENG";
    public static final String PT_CALC = "CALC";
    public static final String PT_DAS = "DAS";
    public static final String AR_NO = "No";
    public static final String AR_YES = "Yes";
    public static final String KZ_DEADBAND = "Deadband";
    public static final String KZ_LINEAR = "Liner";
    public static final String KZ_NONE = "None";
    public final static String STATUS_ALARM_NORMAL = "Normal";
    public final static String STATUS_ALARMING = "Alarm";
    /**
     * These patterns drop trailing zeros: with three decimals 1.5 prints "1.5" and 2.0 prints "2".
     * formatDecimal2 is also the fallback when getFormaterAV cannot read FM.
     */
    static DecimalFormat formatDecimal2 = new DecimalFormat("0.##");
    static DecimalFormat formatDecimal3 = new DecimalFormat("0.###");
    /**
     * Created once with the locale in effect at class load; i18n() does not recreate it, so TM and
     * CT keep that locale's layout.
     */
    static DateFormat formatDate = java.text.DateFormat.getDateTimeInstance();
    /**
     * The bundle is named after this class and resolved against the default locale at class load.
     */
    static ResourceBundle rb = ResourceBundle.getBundle(PointAccess.class.getName());
    static Logger log = Logger.getLogger(PointAccess.class.getName());
    /**
     * Starts null and is filled on the first getFields call; later calls return this same array.
     */
    static String[] fieldKeys;

    /**
     * Looks up the bundle again so labels follow the current default locale; call it after
     * changing the locale.
     */
    public static void i18n() {
        rb = ResourceBundle.getBundle(PointAccess.class.getName());
    }

    /**
     * A description from the network metadata map at level 3 takes precedence; otherwise the key
     * is upper-cased for the bundle lookup, so "av" looks up "AV".
     */
    public static String getFieldName(String key) {
        RdtField field = OPNetwork.getNetwork().getRTDB().getMetaData().getCoalitionHiberarchy(3).get(key);
        if (field != null) {
            return field.getDesc();
        }
        return rb.getString(key.toUpperCase());
    }
    /**
     * Every branch matches with equalsIgnoreCase, so "av" and "AV" give the same result. For a key
     * no branch matches, the text comes straight from dp.getValueString(field).
     */
    public static String getFieldValueText(String field, DBPoint dp) {
        String value = "";
        try {
            if (field.equalsIgnoreCase(PointAccess.FIELD_ID)) {
                // Appending "" turns the int into its decimal text.
                value = dp.getValueInt("ID") + "";
            } else if (field.equalsIgnoreCase(PointAccess.FIELD_PN)) {
                value = dp.getValueString("PN");
            } else if (field.equalsIgnoreCase(PointAccess.FIELD_ND)) {
                value = dp.getValueInt("ND") + "";
            } else if (field.equalsIgnoreCase(PointAccess.FIELD_RT)) {
                value = dp.getType();
            } else if (field.equalsIgnoreCase(PointAccess.FIELD_PT)) {
                value = getValuePT(dp);
            } else if (field.equalsIgnoreCase(FIELD_AN)) {
                value = dp.getValueString("AN");
            } else if (field.equalsIgnoreCase(FIELD_ED)) {
                value = dp.getValueString("ED");
            } else if (field.equalsIgnoreCase(FIELD_EU)) {
                value = dp.getValueString("EU");
            } else if (field.equalsIgnoreCase(FIELD_IV)) {
                // IV, TV, BV, LL, HL, ZH and ZL are formatted with the same precision as AV. With
                // FM = 1, 7.0 prints "7" and 7.5 prints "7.5".
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("IV"));
            } else if (field.equalsIgnoreCase(FIELD_KT)) {
                value = dp.getValueInt("KT") + "";
            } else if (field.equalsIgnoreCase(FIELD_EX)) {
                value = dp.getValueString("EX");
            } else if (field.equalsIgnoreCase(FIELD_TM)) {
                // TM holds seconds; they are widened to long before multiplying, because
                // an int product overflows past about 2.1 billion (for example, 1,700,000,000 s *
                // 1000 = 1.7e12 ms).
                java.util.Date date = new Date((long)dp.getValueInt("TM") * 1000);
                value = formatDate.format(date);
            } else if (field.equalsIgnoreCase(FIELD_CT)) {
                java.util.Date date = new Date((long)dp.getValueInt("CT") * 1000);
                value = formatDate.format(date);
            } else if (field.equalsIgnoreCase(FIELD_FM)) {
                value = dp.getValueInt("FM") + "";
            } else if (field.equalsIgnoreCase(FIELD_AP)) {
                value = dp.getValueInt("AP") + "";
            } else if (field.equalsIgnoreCase(FIELD_AR)) {
                value = getValueAR(dp);
            } else if (field.equalsIgnoreCase(FIELD_FL)) {
                value = dp.getValueInt("FL") + "";
            } else if (field.equalsIgnoreCase(FIELD_TV)) {
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("TV"));
            } else if (field.equalsIgnoreCase(FIELD_BV)) {
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("BV"));
            } else if (field.equalsIgnoreCase(FIELD_LL)) {
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("LL"));
            } else if (field.equalsIgnoreCase(FIELD_HL)) {
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("HL"));
            } else if (field.equalsIgnoreCase(FIELD_ZH)) {
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("ZH"));
            } else if (field.equalsIgnoreCase(FIELD_ZL)) {
                DecimalFormat f = getFormaterAV(dp);
                value = f.format(dp.getValueFloat("ZL"));
            } else if (field.equalsIgnoreCase(FIELD_LC)) {
                value = dp.getValueInt("LC") + "";
            } else if (field.equalsIgnoreCase(FIELD_CP)) {
                value = dp.getValueInt("CP") + "";
            } else if (field.equalsIgnoreCase(FIELD_BP)) {
                value = dp.getValueInt("BP") + "";
            } else if (field.equalsIgnoreCase(FIELD_HW)) {
                value = dp.getValueInt("HW") + "";
            } else if (field.equalsIgnoreCase(FIELD_KR)) {
                value = dp.getValueString("KR");
            } else if (field.equalsIgnoreCase(FIELD_DB)) {
                // DB ignores FM and the global setting and always allows up to three decimals.
                value = formatDecimal3.format(dp.getValueFloat("DB"));
            } else if (field.equalsIgnoreCase(FIELD_DT)) {
                value = getValueDT(dp);
            } else if (field.equalsIgnoreCase(FIELD_KZ)) {
                value = getValueKZ(dp);
            } else if (field.equalsIgnoreCase(FIELD_AV)) {
                value = getValueAV(dp);
            } else if (field.equalsIgnoreCase(FIELD_AV_N)) {
                value = getValueAVN(dp);
            } else if (field.equalsIgnoreCase(FIELD_HEX)) {
                // The four hex digits are not zero-padded, so AS = 0x8A05 prints "8A05H" but AS =
                // 0x5 prints "5H".
                value = getShortHex(dp.getValueInt("AS")) + "H";
            } else if (field.equalsIgnoreCase(FIELD_BIN)) {
                // The short cast keeps only the low 16 bits of AS before they are grouped into
                // binary digits.
                value = get16BitString((short) dp.getValueInt("AS"));
            } else if (field.equalsIgnoreCase(FIELD_FQ)) {
                value = dp.getValueInt("FQ") + "";
            } else if (field.equalsIgnoreCase(FIELD_SCAN)) {
                value = getStatusScan(dp.getValueInt("AS"));
            } else if (field.equalsIgnoreCase(FIELD_QUALITY)) {
                value = getStatusQuality(dp.getValueInt("AS"));
            } else if (field.equalsIgnoreCase(FIELD_ALARM_ACK)) {
                // For AS, bit 13 gives "Off" when set and "On" when clear; bit 5 gives "Alarm
                // Unackd" or a single space; bit 7 gives "Alarm" or "Normal".
                value = getBitStatus(dp, "AS", 13);
            } else if (field.equalsIgnoreCase(FIELD_ALARM_CHECK)) {
                value = getBitStatus(dp, "AS", 5);
            } else if (field.equalsIgnoreCase(FIELD_ALARM_STATE)) {
                value = getBitStatus(dp, "AS", 7);
            } else if (field.equalsIgnoreCase(FIELD_PN_GLOBAL)) {
                value = dp.getGlobalName();
            } else if (field.equalsIgnoreCase(FIELD_ND_ED)) {
                // ND.ED shows the description of the point's parent node rather than a field of
                // the point itself.
                value = dp.getParent().getDesc();
            } else {
                value = dp.getValueString(field);
            }
        } catch (OPException ex) {
            // Both catch blocks log the field key and put UNKNOWN in the result; only unexpected
            // exceptions also print a stack trace.
            log.warning("OPException:[" + field + "]:" + ex.getMessage());
            value = UNKNOWN;
        } catch (Exception ex) {
            log.warning("Exception:[" + field + "]:" + ex.getMessage());
            ex.printStackTrace();
            value = UNKNOWN;
        }
        return value;
    }

    /**
     * Returns a sorted union of the FIELD_* constant values and the keys of the level-3 metadata
     * map. Because TreeSet drops duplicates, a key present in both sources appears once. The
     * result is built only once, so metadata that changes afterwards is not reflected.
     */
    public static String[] getFields() {
        if (fieldKeys == null) {
            TreeSet set = new TreeSet();
            Field[] fields = PointAccess.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                int mode = fields[i].getModifiers();
                // The filter needs all of these: String type, static, final and the FIELD_ prefix;
                // UNKNOWN and the STATUS_ labels are therefore left out.
                if (fields[i].getType() == String.class) {
                    if (Modifier.isStatic(mode) && Modifier.isFinal(mode)) {
                        if (fields[i].getName().startsWith("FIELD_")) {
                            try {
                                // For a static field Field.get ignores its object argument, so
                                // passing the class object reads the constant's value.
                                set.add(fields[i].get(PointAccess.class).toString());
                            } catch (IllegalArgumentException ex) {
                                log.warning(ex.getMessage());
                            } catch (IllegalAccessException ex) {
                                log.warning(ex.getMessage());
                            }
                        }
                    }
                }
            }

            // This reads the metadata through getNetwork().getMetaData(), not the RTDB metadata
            // that getFieldName uses. The keys are added untyped and must be Strings for the array
            // conversion below to succeed.
            Iterator ite = OPNetwork.getNetwork().getMetaData().getIntersectionHiberarchy(3).getMap().keySet().iterator();
            while (ite.hasNext()) {
                set.add(ite.next());
            }

            // TreeSet iterates in natural String order, so the array is sorted: "AN" comes before
            // "AP", and "AS.ALARM" before "AS.BIN".
            fieldKeys = (String[]) set.toArray(new String[set.size()]);
        }
        return fieldKeys;
    }

    /**
     * get bin string of the low 16 bits of <code>num</code>, zero-padded
     * and grouped by 4 bits:
     *
     * "XXXX XXXX XXXX XXXX"
     */
    public static String get16BitString(short num) {
        // Integer.toBinaryString sign-extends a negative short to 32 digits, so the extra leading
        // digits are cut. For example, (short) 0x8A05 ends in "1000101000000101", which prints as
        // "1000 1010 0000 0101".
        String binStr = Integer.toBinaryString(num);
        // trim
        if (binStr.length() > 16) {
            binStr = binStr.substring(binStr.length() - 16);
        }
        // padding
        while (binStr.length() < 16) {
            // Positive values come back shorter than 16 digits: 5 gives "101", which is padded to
            // "0000000000000101".
            binStr = "0" + binStr;
        }
        StringBuffer buf = new StringBuffer(20);
        // i and j are the start and end indexes of each four-digit group, moving in steps of four.
        for (int i = 0, j = 4; i < 16; i += 4, j += 4) {
            buf.append(binStr.substring(i, j)).append(" ");
        }
        // Removes the space after the last group, giving 19 characters.
        return buf.substring(0, buf.length() - 1);
    }

    /**
     * get upper-case hex string of the low 16 bits of <code>num</code>,
     * without the "H" suffix
     */
    public static String getShortHex(int num) {
        // A negative int gives eight hex digits; only the last four are kept, so -1 becomes
        // "FFFF". Values below 0x1000 keep fewer digits, so 0xA gives "A".
        String hexStr = Integer.toHexString(num);
        // trim
        if (hexStr.length() > 4) {
            hexStr = hexStr.substring(hexStr.length() - 4);
        }
        return hexStr.toUpperCase();
    }

    /**
     * Codes 0, 1 and 2 map to the KZ labels; any other code, or a read failure, gives UNKNOWN.
     */
    static public String getValueKZ(DBPoint dp) {
        try {
            switch (dp.getValueInt("KZ")) {
                case 0:
                    return KZ_DEADBAND;
                case 1:
                    return KZ_LINEAR;
                case 2:
                    return KZ_NONE;
                default:
                    return UNKNOWN;
            }
        } catch (OPException ex) {
            ex.printStackTrace();
            return UNKNOWN;
        }
    }

    /**
     * Masking with 0x800 and shifting by 11 leaves only 0 or 1, so AS = 0x0800 gives Off and AS =
     * 0 gives On.
     */
    static public String getStatusScan(int as) {
        as &= 0x800;
        as = as >> 11;
        switch (as) {
            case 0:
                return SCAN_ON;
            case 1:
                return SCAN_OFF;
            default:
                return UNKNOWN;
        }
    }

    /**
     * The timeout flag in bit 15 takes precedence; otherwise bits 8-9 give a code from 0 to 3. For
     * example, AS = 0x0200 gives Poor, and AS = 0x8300 gives Timeout.
     */
    static public String getStatusQuality(int as) {
        if ((as & 0x8000) != 0) {
            return QUALITE_TIMEOUT;
        }
        as &= 0x300;
        as = as >> 8;
        switch (as) {
            case 0:
                return QUALITE_GOOD;
            case 1:
                return QUALITE_FAIR;
            case 2:
                return QUALITE_POOR;
            case 3:
                return QUALITE_BAD;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Codes other than 0 and 1 fall out of the switch to UNKNOWN; so does a read failure, after
     * its stack trace is printed.
     */
    static public String getValueDT(DBPoint dp) {
        try {
            switch (dp.getValueInt("DT")) {
                case 1:
                    return DT_ENG;
                case 0:
                    return DT_PCT;
            }
        } catch (OPException ex) {
            ex.printStackTrace();
        }
        return UNKNOWN;
    }

    /**
     * This uses the same pattern as getValueDT: 1 gives CALC, 0 gives DAS, and anything else gives
     * UNKNOWN.
     */
    static public String getValuePT(DBPoint dp) {
        try {
            switch (dp.getValueInt("PT")) {
                case 1:
                    return PT_CALC;
                case 0:
                    return PT_DAS;
            }
        } catch (OPException ex) {
            ex.printStackTrace();
        }
        return UNKNOWN;
    }

    /**
     * This uses the same pattern as getValueDT: 1 gives Yes, 0 gives No, and anything else gives
     * UNKNOWN.
     */
    static public String getValueAR(DBPoint dp) {
        try {
            switch (dp.getValueInt("AR")) {
                case 1:
                    return AR_YES;
                case 0:
                    return AR_NO;
            }
        } catch (OPException ex) {
            ex.printStackTrace();
        }
        return UNKNOWN;
    }

    /**
     * A non-negative global CommonContext.NumberFormat overrides the point's own FM; fmt is the
     * maximum number of decimals. For fmt = 3 the pattern is "0.###", so 2.5 prints "2.5". For fmt
     * = 0 or less the pattern is "0", which rounds to an integer. A new formatter is built on each
     * call.
     */
    public static DecimalFormat getFormaterAV(DBPoint dp) {
        try {
            int fmt = 0;
            if (CommonContext.NumberFormat >= 0) {
                fmt = CommonContext.NumberFormat;
            } else {
                // The FM value is cast to int, so any fractional part is truncated before it is
                // used as a digit count.
                fmt = (int) dp.getValue("FM");
            }
            String formatString = "0";
            if (fmt > 0) {
                formatString += ".";
                for (int i = 0; i < fmt; i++) {
                    formatString += "#";
                }
            }
            return new DecimalFormat(formatString);
        } catch (OPException e) {
            e.printStackTrace();
            return formatDecimal2;
        }
    }

    public static String getValueAV(DBPoint dp) {
        return getFormaterAV(dp).format(dp.getValue());
    }

    /**
     * When the point's status has the timeout bit set, this returns UNKNOWN instead of a possibly
     * stale value.
     */
    public static String getValueAVN(DBPoint dp) {
        if (isTimeOut(dp.getStatus())) {
            return UNKNOWN;
        }
        return getValueAV(dp);
    }

    /**
     * get status string according to bit
     */
    public static String getBitStatus(DBPoint point, String field, int bit) {
        // Masking with 2 to the power bit keeps only the tested bit, so iRet is either 0 or that
        // power. The constants tested below, such as 32 for bit 5 and 2048 for bit 11, are those
        // powers.
        int iRet = 0;
        try{
            iRet = point.getValueInt(field) & (int)Math.pow(2, bit);
        } catch (OPException oe) {
            // A read failure gives "????", which is distinct from the UNKNOWN returned for an
            // unmapped field and bit pair.
            return "????";
        }

        // For GS, any bit gives YES or NO; this is decided before the per-bit switch.
        if (field.compareTo("GS") == 0) { // /GS
            if (iRet == 0) {
                return "NO";
            }
            return "YES";
        }
        // Bits without a case here give "0" or "1" for any field. Bits that do have a case but are
        // paired with an unlisted field break out and end at UNKNOWN. For example, field AS with
        // bit 7 and AS = 0x0080 gives iRet 128, which yields "Alarm".
        switch (bit) {
            case 2:
                if (field.compareTo("3W") == 0) { // /3W
                    if (iRet == 4) {
                        return "Disable";
                    }
                    return "Enable";
                }
                break;
            case 5:
                if (field.compareTo("1W") == 0) { // /1W
                    if (iRet == 32) {
                        return "Alarm Unackd";
                    }
                    return " ";
                }
                if (field.compareTo("DS") == 0) { // /DS
                    if (iRet == 32) {
                        return "Alarm Unackd";
                    }
                    return " ";
                }
                if (field.compareTo("AS") == 0) { // /AS
                    if (iRet == 32) {
                        return "Alarm Unackd";
                    }
                    return " ";
                }
                break;
            case 6:
                if (field.compareTo("1W") == 0) { // /1W
                    if (iRet == 64) {
                        return "Disable";
                    }
                    return "Enable";
                }
                if (field.compareTo("3W") == 0) { // /3W
                    if (iRet == 64) {
                        return "On";
                    }
                    return "Off";
                }
                break;
            case 12:
            case 13:
                // iRet holds only the tested bit, so non-zero means the bit is set
                if (field.compareTo("1W") == 0) { // /1W
                    if (iRet != 0) {
                        return "Off";
                    }
                    return "On";
                }
                if (field.compareTo("AS") == 0) { // /AS
                    if (iRet != 0) {
                        return "Off";
                    }
                    return "On";
                }
                if (field.compareTo("DS") == 0) { // /DS
                    if (iRet != 0) {
                        return "Off";
                    }
                    return "On";
                }
                break;
            case 7:
                if (field.compareTo("1W") == 0) { // /1W
                    if (iRet == 128) {
                        return "Alarm";
                    }
                    return "Normal";
                }
                if (field.compareTo("AS") == 0) { // /AS
                    if (iRet == 128) {
                        return "Alarm";
                    }
                    return "Normal";
                }
                if (field.compareTo("DS") == 0) { // /DS
                    if (iRet == 128) {
                        return "Alarm";
                    }
                    return "Normal";
                }
                if (field.compareTo("DW") == 0) { // /DW
                    if (iRet == 128) {
                        return "Off";
                    }
                    return "On";
                }
                break;
            case 8:
                if (field.compareTo("CD") == 0) { // /CD
                    if (iRet == 256) {
                        return "Off";
                    }
                    return "On";
                }
                break;
            // Bit 11 has opposite meanings here: for 3W a set bit is "Off", while for AW a set bit
            // is "On".
            case 11:
                if (field.compareTo("3W") == 0) { // /3W
                    if (iRet == 2048) {
                        return "Off";
                    }
                    return "On";
                }
                if (field.compareTo("AW") == 0) { // /AW
                    if (iRet == 2048) {
                        return "On";
                    }
                    return "Off";
                }
                break;
            case 16:
                if (field.compareTo("3W") == 0) { // /3W
                    if (iRet == 65536) {
                        return "Off";
                    }
                    return "On";
                }
                break;
            case 17:
                if (field.compareTo("3W") == 0) { // /3W
                    if (iRet == 131072) {
                        return "Off";
                    }
                    return "On";
                }
                break;
            default:
                if (iRet == 0) {
                    return "0";
                }
                return "1";

        }

        // Reached only when the bit has a case above but the field name matched none of its
        // branches.
        return UNKNOWN;
    }

    public static boolean isTimeOut(short status) {
        // The short is widened to int before masking, and 0x8000 isolates bit 15 whether or not
        // the sign bit has been extended.
        if ((status & 0x8000) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order: the timeout bit first, then both quality bits 8 and 9 set, then
     * the low-byte code. For example, 0x0084 (low byte 132) gives Low, while 0x0384 gives Bad.
     */
    public static String getStatusText(short status) {
        String sRet = UNKNOWN;
        if ((status & 0x8000) != 0) {
            return STATUS_TIMEOUT;
        }
        if ((status & 0x300) == 0x300) {
            return STATUS_BAD;
        }
        // Masking with 0xff makes a negative short's low byte read as 0 to 255, matching the 128
        // to 154 cases. Any code not listed reads as OK, just like 0.
        switch (status & 0xff) {
            case 0:
                sRet = STATUS_OK;
                break;
            case 128:
                sRet = STATUS_OPEN;
                break;
            case 129:
                sRet = STATUS_CLOSE;
                break;
            case 130:
            case 131:
                sRet = STATUS_TOGGLE;
                break;
            case 132:
            case 134:
                sRet = STATUS_LOW;
                break;
            case 136:
            case 138:
                sRet = STATUS_HIGH;
                break;
            case 148:
            case 150:
                sRet = STATUS_LOLO;
                break;
            case 152:
            case 154:
                sRet = STATUS_HIHI;
                break;
            default:
                sRet = STATUS_OK;
                break;
        }
        return sRet;
    }

    /**
     * AP codes 0 to 3 map to red, yellow, white and green; any other code returns null, and a read
     * failure is rethrown as an unchecked RuntimeException.
     */
    public static Color getAlarmColor(DBPoint point){
        try{
            switch (point.getValueInt(FIELD_AP)) {
                case 0:
                    return Color.red;
                case 1:
                    return Color.yellow;
                case 2:
                    return Color.white;
                case 3:
                    return Color.green;
            }
        }catch(OPException oe){
            throw new RuntimeException(oe);
        }
        return null;
    }

    /**
     * Uses the same AP mapping as getAlarmColor, with localized names from the current bundle. An
     * unknown code returns null, and a missing bundle key throws MissingResourceException.
     */
    public static String getAlarmColorLabel(DBPoint point){
        try{
            switch (point.getValueInt(FIELD_AP)) {
                case 0:
                    return rb.getString("red");
                case 1:
                    return rb.getString("yellow");
                case 2:
                    return rb.getString("white");
                case 3:
                    return rb.getString("green");
            }
        }catch(OPException oe){
            throw new RuntimeException(oe);
        }
        return null;
    }
}
