package com.dorlavo.beiligong.inject;

import com.dorlavo.beiligong.business.EBusinessType;

import unnamed.BusinessCallback;

/**
 * 业务处理接口
 */
public abstract interface IBusinessHandle extends BusinessCallback<EBusinessType> {

}
