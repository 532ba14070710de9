package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltatec.freediveapneatimer.R;
import com.google.android.gms.fitness.data.DataSource;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds a DataSource to a row: the device text and the stream-name text follow the source, while
 * the delete icon is only located. setSource stores the value, raises a dirty bit and asks for a
 * rebind. executeBindings later takes a snapshot of the dirty bits and clears them, then writes
 * the texts if bit 0 or bit 1 is set. invalidateAll sets bit 1, so the constructor forces one
 * initial pass.
 */
public class FitDataSourceItemBindingImpl extends FitDataSourceItemBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The delete icon has no binding expression, so it is found by id at slot 3. Slots 0 to 2
        // are the views found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivDelete, 3);
    }

    public FitDataSourceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root layout, stream name, device name and delete icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FitDataSourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order maps to fields: 3 is the delete icon, 0 the root layout, 2 the device name
        // and 1 the stream name.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags are free for
        // other use.
        this.rootLayout.setTag(null);
        this.deviceName.setTag(null);
        this.streamName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A setSource that arrives during this pass
        // raises bits again and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final DataSource source = this.source;
        boolean javaLangObjectNullSource13 = false;
        java.lang.String androidTextTextViewAndroidTextSourceDeviceToString = null;
        java.lang.String androidTextTextViewAndroidTextSourceStreamname = null;
        com.google.android.gms.fitness.data.Device sourceDevice = null;

        // Checked once so that a null source leaves both strings null. The text views are then
        // cleared rather than throwing.
        javaLangObjectNullSource13 = (source) != (null);
        if ((dirtyFlags & 0x3L) != 0) {



                // Reads the device and the stream name only when there is a source.
                if (javaLangObjectNullSource13) {
                    // read source.device
                    sourceDevice = source.getDevice();
                    // read source.streamName
                    androidTextTextViewAndroidTextSourceStreamname = source.getStreamName();
                }


                if (javaLangObjectNullSource13) {



                    // A source without a device leaves the device text null, which produces an
                    // empty label.
                    if (sourceDevice != null) {
                        // read source.device.toString()
                        androidTextTextViewAndroidTextSourceDeviceToString = sourceDevice.toString();
                    }
                }
        }
        // Mask 0x3 covers bit 0, set by setSource, and bit 1, set by invalidateAll. For example,
        // after the constructor the flags equal 2, and 2 & 3 = 2, so both texts are written.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.deviceName, androidTextTextViewAndroidTextSourceDeviceToString);
            TextViewBindingAdapter.setText(this.streamName, androidTextTextViewAndroidTextSourceStreamname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setSource(@Nullable DataSource source) {
        this.source = source;
        synchronized(this) {
            // Bit 0 marks the source as changed. It is OR-ed in so any pending invalidate bit is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings rather than running it now, so several calls can merge into
        // one pass.
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 1 is the id of source, the layout's one variable (see notifyPropertyChanged above).
        if (variableId == 1) {
            setSource((DataSource) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction, because the flags start as all ones, until executeBindings
        // clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with bit 1 alone, which the 0x3 mask in executeBindings accepts.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

}
