package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * DataBindingUtil creates this mapper itself, so the constructor needs no outside access.
     */
    DataBinderMapperImpl() {
        // Layouts of the app module resolve only through this added mapper.
        addMapper(new com.meldalio.applockmanager.DataBinderMapperImpl());
    }
}
