/*
 * Converts GPS coordinates between decimal degrees and rational degree/minute/second text of the
 * form "D/1,M/1,S/1". convertToDegree formats through Location.convert, and convertToCoordinate
 * parses such text back into decimal degrees.
 */
package win.sanyuehuakai.bluetooth.util;

import android.location.Location;

public class ConvertUtils {

    private static String covertLatToDMS(double latitude) {
        float degree = (float) Math.floor(latitude);
        float minute = (float) Math.floor((latitude - degree) * 60);
        float second = (float) ((latitude - degree) * 3600 - minute * 60);
        return (int) degree * 1000000
                + "/" + 1000000
                + "," + (int) minute * 100000
                + "/" + 100000
                + "," + (int) second * 65540
                + "/" + 65540;
    }

    private static String covertLongToDMS(double longitude) {
        float degree = (float) Math.floor(longitude);
        float minute = (float) Math.floor((longitude - degree) * 60);
        float second = (float) ((longitude - degree) * 3600 - minute * 60);

        return (int) degree * 100000 + "/" + 100000 + "," + (int) minute * 65540 + "/" + 65540 + "," + (int) second * 33685504 + "/" + 33685504;
    }

    public static String convertToDegree(double gpsInfo) {
        // The sign is dropped, so -23.5 and 23.5 both give "23/1,30/1,0/1", and any hemisphere has
        // to be carried elsewhere.
        gpsInfo = Math.abs(gpsInfo);
        return gpsInfoConvert(gpsInfo);
    }

    /**
     * Location.FORMAT_SECONDS yields "D:M:S.sss" (a comma before the fraction in some locales),
     * which becomes "D/1,M/1,S/1" with fractional seconds cut off, e.g. 23.5 gives "23:30:0"
     * and then "23/1,30/1,0/1".
     */
    private static String gpsInfoConvert(double gpsInfo) {
        String[] splits = Location.convert(gpsInfo, Location.FORMAT_SECONDS).split(":");
        String[] secnds = (splits[2]).split("[.,]");
        String seconds;
        if (secnds.length == 0) {
            seconds = splits[2];
        } else {
            seconds = secnds[0];
        }
        return splits[0] + "/1," + splits[1] + "/1," + seconds + "/1";
    }

    /**
     * Reads three comma-separated "numerator/denominator" parts as degrees, minutes and seconds
     * and sums them; for example, "23/1,30/1,36/1" gives 23 + 0.5 + 0.01 = 23.51.
     */
    public static Double convertToCoordinate(String sDMS) {
        double dRV = 0;
        // A parse failure, a missing part or null input is swallowed, and the method returns the
        // value summed up to that point, which is 0 when the first part fails.
        try {
            String[] DMSs = sDMS.split(",", 3);
            String[] s = DMSs[0].split("/", 2);
            dRV = (new Double(s[0]) / new Double(s[1]));
            s = DMSs[1].split("/", 2);
            dRV += (new Double(s[0]) / new Double(s[1])) / 60.0;
            String[] s1 = DMSs[2].split("/", 2);
            dRV += (new Double(s1[0]) / new Double(s1[1])) / 3600.0;
        } catch (Exception e) {
        }
        return dRV;
    }
}
