/*
 * Pairs a day name with the list of timed tickets grouped under it; the list is kept exactly as it
 * was passed.
 */
package app.ui2;

import java.util.ArrayList;

public final class JourneeGroup {
    public final ArrayList<TimedTicket> releves;
    public final String journeeName;

    public JourneeGroup(String journee, ArrayList releves) {
        this.journeeName = journee;
        this.releves = releves;
    }
}
