// Stand-in for the device SDK's internal hex helper, which no registry serves: one byte as two
// hex digits, as TimerHelper.getTimeCmd builds the device's set-time command.
package b.b.a.m;

public class c {
    public static String a(int value) {
        return String.format("%02X", value & 0xFF);
    }
}
