/*
 * Maps numeric event codes to TrackRequest.EventName constants with a switch and keeps no state.
 * EventNameAdapter calls it for each decoded value. The codes fall into two runs, 0 to 15 and 200
 * to 206, with nothing between them.
 */
package io.privonor.wave.api.event_tracker.service.v1;

public final class EventNameResolver {
    /**
     * Returns a constant for a known code, otherwise null; it never throws.
     */
    public static TrackRequest.EventName eventNameForValue(int value) {

        TrackRequest.EventName result;
        // Values 16 through 199 match no case and fall to the default.
        switch (value) {
            // 0 maps to CREATE_VIEW, so a zero value still decodes to a named event rather than
            // null.
            case 0:
                result = TrackRequest.EventName.CREATE_VIEW;
                break;
            case 1:
                result = TrackRequest.EventName.START;
                break;
            case 2:
                result = TrackRequest.EventName.MIDPOINT;
                break;
            case 3:
                result = TrackRequest.EventName.FIRST_QUARTILE;
                break;
            case 4:
                result = TrackRequest.EventName.THIRD_QUARTILE;
                break;
            case 5:
                result = TrackRequest.EventName.COMPLETE;
                break;
            case 6:
                result = TrackRequest.EventName.MUTE;
                break;
            case 7:
                result = TrackRequest.EventName.UNMUTE;
                break;
            case 8:
                result = TrackRequest.EventName.PAUSE;
                break;
            case 9:
                result = TrackRequest.EventName.REWIND;
                break;
            case 10:
                result = TrackRequest.EventName.RESUME;
                break;
            case 11:
                result = TrackRequest.EventName.FULLSCREEN;
                break;
            case 12:
                result = TrackRequest.EventName.EXPAND;
                break;
            case 13:
                result = TrackRequest.EventName.COLLAPSE;
                break;
            case 14:
                result = TrackRequest.EventName.ACCEPT_INVITATION;
                break;
            case 15:
                result = TrackRequest.EventName.CLOSE;
                break;
            // The second run starts at 200, so 200 gives IMPRESSION and 206 gives HIDE_BANNER.
            case 200:
                result = TrackRequest.EventName.IMPRESSION;
                break;
            case 201:
                result = TrackRequest.EventName.CLICK;
                break;
            case 202:
                result = TrackRequest.EventName.SKIP;
                break;
            case 203:
                result = TrackRequest.EventName.REWARD_DELIVERED;
                break;
            case 204:
                result = TrackRequest.EventName.SHOW;
                break;
            case 205:
                result = TrackRequest.EventName.LOOP;
                break;
            case 206:
                result = TrackRequest.EventName.HIDE_BANNER;
                break;
            // Any other code, negatives included, gives null; for example 207 and -1 both return
            // null, so callers must handle a missing result.
            default:
                result = null;
                break;
        }

        // The switch assigns result on every path, including the default, before this single
        // return.
        return result;
    }
}
