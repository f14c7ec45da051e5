package de.rendavia.mticket.gson.adapter;

import haf.kt2;
import haf.pu2;
import haf.vu2;
import haf.wu2;

import java.lang.reflect.Type;

/**
 * Serializes an Integer as a JSON primitive.
 */
public class IntegerTypeAdapter implements wu2<Integer> {
    @Override
    public kt2 serialize(Integer src, Type typeOfSrc, vu2 context) {
        // src is handed to pu2 as is, without a null check.
        return new pu2(src);
    }
}
