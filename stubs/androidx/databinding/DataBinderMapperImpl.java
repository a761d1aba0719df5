// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates (no compiler runs here): it joins the app's own mapper.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tallerex.mobile2019.DataBinderMapperImpl());
    }
}
