package com.soltatec.freediveapneatimer.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.soltatec.freediveapneatimer.R;
import com.soltatec.freediveapneatimer.utils.CommonUtils;

/**
 * Stores a time in seconds as an int under this preference's key and shows it zero-padded as the
 * summary.
 */
public class TimePickerDialogPreference extends DialogPreference {

    public TimePickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPersistent(false);
        setDialogLayoutResource(R.layout.time_picker_dialog_pref);

    }

    public int getSavedTime() {
        // Returns 10 when nothing has been saved yet.
        return getSharedPreferences().getInt(getKey(), 10);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // Runs after the super call so the summary shows the stored time, or 10 by default.
        setSummary(CommonUtils.formatTimeZeroPadded(getSavedTime()));
    }

    /**
     * The value is written with apply(), and the summary is formatted from the same seconds, so
     * the summary never waits on a re-read.
     */
    public void saveTime(int seconds) {
        getSharedPreferences().edit()
                .putInt(getKey(), seconds)
                .apply();

        setSummary(CommonUtils.formatTimeZeroPadded(seconds));
    }

    /**
     * The parcel order is the isSet int (1 or 0), then the bundle. Reading and writing must keep
     * that order.
     */
    private static class SavedState extends Preference.BaseSavedState {
        boolean isSet;
        Bundle bundle;

        public SavedState(Parcel source) {
            super(source);
            // Restore this state's isSet field with the value read from the Parcel.
            isSet = source.readInt() == 1;
            // Restore this state's bundle field with the value read from the Parcel.
            bundle = source.readBundle();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Write this state's isSet field to the Parcel.
            dest.writeInt(isSet ? 1 : 0);
            // Write this state's bundle field to the Parcel.
            dest.writeBundle(bundle);
        }

        /**
         * Leaves isSet false and bundle null.
         */
        public SavedState(Parcelable parcel) {
            super(parcel);
        }

        public static final Parcelable.Creator<TimePickerDialogPreference.SavedState> CREATOR =
                new Parcelable.Creator<TimePickerDialogPreference.SavedState>() {
                    @Override
                    public TimePickerDialogPreference.SavedState createFromParcel(Parcel in) {
                        return new TimePickerDialogPreference.SavedState(in);
                    }

                    @Override
                    public TimePickerDialogPreference.SavedState[] newArray(int size) {
                        return new TimePickerDialogPreference.SavedState[size];
                    }
                };

    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {

        // Only an exact SavedState class match is unwrapped; any other state goes straight to
        // super.
        if (parcelable == null || !parcelable.getClass().equals(TimePickerDialogPreference.SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState.
            super.onRestoreInstanceState(parcelable);
            return;
        }

        // Restore the instance state
        TimePickerDialogPreference.SavedState savedState = (TimePickerDialogPreference.SavedState) parcelable;
        // Only the super state is restored; isSet and bundle are not applied.
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    /**
     * isSet is always true here and bundle stays null, so the parcel always holds 1 and an empty
     * bundle entry.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Obtain the superclass's saved instance state.
        Parcelable superState = super.onSaveInstanceState();
        // Create an instance of SavedState, using the superclass's saved instance state.
        TimePickerDialogPreference.SavedState savedState = new TimePickerDialogPreference.SavedState(superState);
        // Save our state's isSet field value in the SavedState object.
        savedState.isSet = true;
        // Return the SavedState to the system for saving.
        return savedState;
    }

}
