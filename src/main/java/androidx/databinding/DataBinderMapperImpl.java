package androidx.databinding;

/**
 * Stands in for the mapper that the data-binding build step generates and DataBindingUtil creates:
 * it hands each layout to the app's own com.lornemex.teachersms.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lornemex.teachersms.DataBinderMapperImpl());
    }
}
