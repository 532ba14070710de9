/*
 * Registers the app's generated mapper, so DataBindingUtil can resolve bindings for the app's
 * layouts.
 */
package androidx.databinding;

/** What the data-binding compiler generates: the mapper DataBindingUtil loads, merging the app's own. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.soltatec.freediveapneatimer.DataBinderMapperImpl());
  }
}
