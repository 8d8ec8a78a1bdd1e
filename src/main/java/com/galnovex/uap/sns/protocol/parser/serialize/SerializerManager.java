package com.galnovex.uap.sns.protocol.parser.serialize;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageNotifyPacket;
import com.galnovex.uap.sns.protocol.packet.ping.PingPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息序列化器管理器，可以根据消息的类型返回{@link Serializer}，并且可以添加或者移除{@link Serializer}。此类非线程安全。
 *
 */
public class SerializerManager {

	// 序列化器映射表，key为JumpPacket的具体实现类，不在列表中的JumpPacket实现类全部使用defaultSerializer序列化。
	private static Map<Class<? extends JumpPacket>, Serializer> serializers;

	private static SerializerManager instance = new SerializerManager();

	// 默认序列化器，未注册专用序列化器的包全部调用此序列化器。
	private static Serializer defaultSerializer = new DefaultSerializer();

	private SerializerManager() {
	    // The map is static but assigned here, so it exists only once the single instance is built
	    // during class initialization, before any registration below runs.
	    serializers = new HashMap<Class<? extends JumpPacket>, Serializer>();

		// Each built-in serializer is created reflectively through its no-argument constructor and
		// stored under its packet class.
		registerSerializer(PingPacket.class, PingSerializer.class);
		registerSerializer(StreamEndPacket.class, StreamEndSerializer.class);
		registerSerializer(MessageNotifyPacket.class, MessageNotifySerializer.class);
	}

	/**
	 * 获得{@code SerializerManager}实例。
	 *
	 */
	public static SerializerManager getInstance() {
		return instance;
	}

	/**
	 * 根据消息的类型，返回消息的序列化器。
	 *
	 */
	public static Serializer getSerializer(JumpPacket packet) {
	    // The lookup uses the exact runtime class, so a subclass of a registered packet such as
	    // PingPacket gets no match and falls through to the default.
	    Serializer serializer = serializers.get(packet.getClass());

		// A null result, whether from a missing key or a null registered value, selects the shared
		// default serializer.
		return serializer == null ? defaultSerializer : serializer;
	}

	/**
	 * 注册消息序列化器。 如果指定类型已存在序列化器，将其替换并返回false；操作前可先调用 {@code getSerializer()}
	 * 方法检查当前类型的序列化器是否存在。
	 *
	 */
	public boolean registerSerializer(Class<? extends JumpPacket> clazz, Serializer serializer) {
		if (clazz == null) {
			throw new IllegalArgumentException("invalid op code");
		}

		// The method returns true only when the key had no earlier non-null value; otherwise the
		// old serializer is replaced and false comes back.
		return serializers.put(clazz, serializer) == null;
	}

	/**
	 * 注册消息序列化器。 如果指定类型已存在序列化器，将其替换并返回false；操作前可先调用 {@code getSerializer()}
	 * 方法检查当前类型的序列化器是否存在。
	 *
	 */
	public boolean registerSerializer(Class<? extends JumpPacket> clazz,
			Class<? extends Serializer> serializer) {
		try {
			// The class needs an accessible no-argument constructor; the two reflective checked
			// exceptions are rethrown as IllegalArgumentException.
			return registerSerializer(clazz, serializer.newInstance());
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 删除指定类型的序列化器，如果不存在对应的序列化器，则返回true。
	 *
	 */
	public boolean unregisterSerializer(Class<? extends JumpPacket> clazz) {
		if (clazz == null) {
			throw new IllegalArgumentException("invalid op code");
		}

		// The sense is inverted: true means nothing was removed, and false means a serializer
		// existed and is now gone.
		return serializers.remove(clazz) == null;
	}

}
