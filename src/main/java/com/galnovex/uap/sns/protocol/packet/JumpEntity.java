package com.galnovex.uap.sns.protocol.packet;

import java.io.Serializable;

/**
 * 
 * NOTE： <br>
 * 1）JumpEntity 对象内部定义的属性不量不要过多 <br>
 * 2）约定,属性的类型为 基本类型或是String类型,或是基本类型的List,如List<Integer>,List<String> <br>
 * 3) 此接口只是作为tag使用，不需要实现任何方法
 * 
 */
public interface JumpEntity extends Serializable {
  
}
