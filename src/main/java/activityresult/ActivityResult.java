/*
 * Holds an activity's result code and its optional result intent as a parcelable value, so a
 * result can be stored in a Bundle and rebuilt through CREATOR. writeToParcel writes the code
 * first, then a 0/1 marker, then the intent only when the marker is 1. Any reader must consume the
 * fields in that same order. toString names the two standard codes for logging.
 */
package activityresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {

    public static final Parcelable.Creator<ActivityResult> CREATOR = new androidx.fragment.app.ParcelableCreator(5);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActivityResult{");
        builder.append("resultCode=");
        // Any code other than RESULT_OK and RESULT_CANCELED is printed as a number.
        switch(this.resultCode) {
            case Activity.RESULT_OK:
                builder.append("RESULT_OK");
                break;
            case Activity.RESULT_CANCELED:
                builder.append("RESULT_CANCELED");
                break;
            default:
                builder.append(this.resultCode);
        }
        builder.append(", data=");
        builder.append(this.data);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        // Presence marker for the optional result intent.
        parcel.writeInt((intent == null ? 0 : 1));
        // The intent follows only a marker of 1, so a null intent costs a single int and a reader
        // that sees 0 must not read an intent.
        if(intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
