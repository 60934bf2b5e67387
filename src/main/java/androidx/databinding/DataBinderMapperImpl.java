package androidx.databinding;

/**
 * The app's merged mapper, the class a data-binding build generates for the application module:
 * it hands every lookup on to the app's own mapper (and, through its collectDependencies, to the
 * adapters library's mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ru.calmezo.DataBinderMapperImpl());
  }
}
