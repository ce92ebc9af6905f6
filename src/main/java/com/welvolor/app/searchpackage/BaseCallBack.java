/*
 * Generic callback base whose constructor records the subclass's actual type argument for T in
 * mType; subclasses supply the failure, success and error-code handlers.
 */
package com.welvolor.app.searchpackage;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T> {

    public Type mType;

    /**
     * For a subclass declared as extends BaseCallBack<List<String>> this returns List<String>; a
     * raw subclass gives null.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public BaseCallBack() {
        //获取子类的type
        mType = getSuperclassTypeParameter(getClass());
    }

    public abstract void onFailure(Call call, IOException e);

    public abstract void onSuccess(T t);

    public abstract void onError(int code);

}
