// Stand-in for the shared Parcelable.Creator: mode 5 reads an ActivityResult, mode 6 an IntentSenderRequest,
// each in the order its writeToParcel writes.
package androidx.fragment.app;

import activityresult.ActivityResult;
import activityresult.IntentSenderRequest;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCreator implements Parcelable.Creator {
    private final int mode;

    public ParcelableCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (mode == 5) {
            int resultCode = parcel.readInt();
            Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
            return new ActivityResult(data, resultCode);
        }
        IntentSender sender = parcel.readParcelable(IntentSender.class.getClassLoader());
        Intent fillInIntent = parcel.readParcelable(Intent.class.getClassLoader());
        int flagsMask = parcel.readInt();
        return new IntentSenderRequest(sender, fillInIntent, flagsMask, parcel.readInt());
    }

    @Override
    public Object[] newArray(int size) {
        return mode == 5 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
