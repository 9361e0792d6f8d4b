/*
 * Typed getter and setter pair that lets BaseService and callbacks handle any API result
 * generically.
 */
package com.cyrolin.vokol.android.model.wrappers;

public interface ApiResultWrapper<E> {

    E getResult();
    void setResult(E result);

}
