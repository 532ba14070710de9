/*
 * Maps Android layout resource ids to generated data binding classes. A static table turns each
 * known layout id into a local index from 1 to 12. The getDataBinder overloads first check the
 * root view's tag against the expected "layout/<name>_0" string, then construct the binding chosen
 * for that index. getLayoutId goes the other way, from a tag back to a layout id, by reflection
 * over R.layout. collectDependencies returns the base adapters mapper as this mapper's one
 * dependency, and convertBrIdToString names binding variable ids.
 */
package com.soltatec.freediveapneatimer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BluetoothScanBindingImpl;
import app.databinding.BreathCycleBindingImpl;
import app.databinding.CollapsingHeaderBinding;
import app.databinding.ContentTimerBinding;
import app.databinding.DivePointDetailsBindingImpl;
import app.databinding.FitDataSourceItemBindingImpl;
import app.databinding.FragmentNavigationBinding;
import app.databinding.MapFragmentBinding;
import app.databinding.PulseDataBindingImpl;
import app.databinding.TimerFragmentBinding;
import app.databinding.TrainingBindingImpl;
import app.databinding.TrainingDetailsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local indexes from 1 to 12, used by the switch
   * statements. SparseIntArray.get returns 0 for an id that is absent, and callers treat 0 as an
   * unknown layout. The capacity of 12 matches the twelve entries put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    // The static block runs once, when the class loads, so the table is full before any lookup.
    // The index given here must match the case label for that layout in getDataBinder.
    layoutIds.put(R.layout.activity_app_reminder, 1);
    layoutIds.put(R.layout.bottom_sheet_content, 2);
    layoutIds.put(R.layout.fit_data_source_item, 3);
    layoutIds.put(R.layout.fragment_bluetooth_scan, 4);
    layoutIds.put(R.layout.fragment_dive_point_details, 5);
    layoutIds.put(R.layout.fragment_freedive_clubs_map, 6);
    layoutIds.put(R.layout.fragment_history_table_details, 7);
    layoutIds.put(R.layout.fragment_one_breath_mode, 8);
    layoutIds.put(R.layout.fragment_other, 9);
    layoutIds.put(R.layout.fragment_square_breath, 10);
    layoutIds.put(R.layout.layout_best_time_data, 11);
    layoutIds.put(R.layout.options_content, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds only the base adapters mapper from the data binding library, and a new list
    // is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Translates the resource id into the local index. For example, R.layout.fragment_other gives
    // 9, while a layout not put in the static block gives 0 and falls through to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag throws a RuntimeException and a different tag throws an
      // IllegalArgumentException, so a view that does not match the requested layout is never
      // bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The binding class is fixed for each index. For example, index 8 (fragment_one_breath_mode)
      // constructs ContentTimerBinding from the view.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_app_reminder_0".equals(tag)) {
            return new TrainingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_reminder is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/bottom_sheet_content_0".equals(tag)) {
            return new CollapsingHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_content is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fit_data_source_item_0".equals(tag)) {
            return new FitDataSourceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fit_data_source_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_bluetooth_scan_0".equals(tag)) {
            return new BluetoothScanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bluetooth_scan is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_dive_point_details_0".equals(tag)) {
            return new DivePointDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dive_point_details is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_freedive_clubs_map_0".equals(tag)) {
            return new MapFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_freedive_clubs_map is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_history_table_details_0".equals(tag)) {
            return new TrainingDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_table_details is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_one_breath_mode_0".equals(tag)) {
            return new ContentTimerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_breath_mode is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_other_0".equals(tag)) {
            return new FragmentNavigationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_square_breath_0".equals(tag)) {
            return new TimerFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_square_breath is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_best_time_data_0".equals(tag)) {
            return new PulseDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_best_time_data is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/options_content_0".equals(tag)) {
            // Index 12 wraps the single view in a one-element array, because its binding takes a
            // View array, the same constructor the multi-view overload calls.
            return new BreathCycleBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for options_content is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id outside the table, in which case nothing is constructed.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views go to the binding unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only index 12 is handled for multiple root views. Any other known layout falls out of the
      // switch and returns null instead of throwing.
      switch(localizedLayoutId) {
        case  12: {
          if ("layout/options_content_0".equals(tag)) {
            return new BreathCycleBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for options_content is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags are "layout/<name>_0"; the layouts of this table are the only ones known here.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Strips the 7-character "layout/" prefix and the 2-character "_0" suffix, so
    // "layout/fragment_other_0" gives "fragment_other". The checks above keep the end index from
    // falling below the start.
    String name = tag.substring(7, tag.length() - 2);
    // Scans the public fields of R.layout for one named like the tag and reads its value as a
    // static int. A field with a matching name whose id is not in layoutIds is passed over, and a
    // field that cannot be read is skipped.
    for (java.lang.reflect.Field field : R.layout.class.getFields()) {
      try {
        if (field.getName().equals(name) && layoutIds.get(field.getInt(null)) > 0) {
          return field.getInt(null);
        }
      } catch (IllegalAccessException ignored) {
      }
    }
    // A result of 0 means the tag names no layout in this table; tags rejected by the format check
    // above also end up as 0.
    return 0;
  }

  /**
   * Any non-zero id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // No layout here declares a variable: BR holds only _all (0).
    return localId == 0 ? "_all" : null;
  }
}
