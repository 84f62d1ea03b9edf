// Stand-in for the data-binding compiler's generated androidx.databinding.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new net.jalvinex.wansviewplus.DataBinderMapperImpl());
  }
}
