package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixdanor.ciao.android.pro.DataBinderMapperImpl());
    }
}
