/*
 * Serializable holder that pairs a cached response object with an AsyncEntity linking to a worker
 * task. The AsyncEntity stays null until setAsyncEntity is called, and both fields can be replaced
 * through setters.
 */
package com.galnovex.sns.im.cache;

import java.io.Serializable;

public class CacheEntity implements Serializable  {

    private static final long serialVersionUID = -3287415480477955504L;

    private AsyncEntity asyncEntity;
    private Object responseObject;

    public CacheEntity(Object responseObject) {
        this.responseObject = responseObject;
    }

    public AsyncEntity getAsyncEntity() {
        return asyncEntity;
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public void setAsyncEntity(AsyncEntity entity) {
        this.asyncEntity = entity;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }
}
