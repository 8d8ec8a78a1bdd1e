/*
 * Defines the 13-byte binary header that comes before every packet body, and the table of two-byte
 * opcodes carried in it. buildHeader assembles a header from an opcode, a body size and a sequence
 * id, and always stamps JUMP_VERSION. The static readers slice the same fixed offsets back out of
 * a received array: the opcode at indices 1–2, the size starting at 3, the version at 7–8 and the
 * sequence id at 9–12. OpCode wraps each opcode constant so that incoming bytes can be matched to
 * a named value. isJumpHeader combines a length check, an opcode lookup and a first-byte test.
 * Every reader assumes the header starts at index 0 of the array it is given.
 */
package com.galnovex.uap.sns.protocol.packet;

import com.galnovex.uap.sns.protocol.parser.BytesUtil;

import java.util.Arrays;

public class Header {
  /**
   * Fixed header length. getBodyBytes and getHeaderBytes split a packet at this index, and
   * isJumpHeader rejects anything shorter. The last field, the four-byte sequence id, ends at
   * index 12.
   */
  public static final int HEADER_SIZE = 13;

  /**
   * Protocol version written into indices 7–8 of every header built here. getVersion returns these
   * two bytes from a received packet without interpreting them.
   */
  public static final byte[] JUMP_VERSION = new byte[] {0x01, 0x00};

  /**
   * The opcode constants are package-private raw byte pairs, so code outside the package reaches
   * them through OpCode.bytes(). OpCode.fromBytes compares each pair byte by byte and returns the
   * first match. Two constants with identical bytes would therefore make the later enum entry
   * unreachable.
   */
  static final byte[] OP_AUTH = new byte[] {0x00, 0x01};

  static final byte[] OP_PING = new byte[] {0x00, 0x02};

  static final byte[] OP_CLOSE = new byte[] {0x00, 0x04};

  static final byte[] OP_MESSAGE = new byte[] {0x10, 0x10};

  static final byte[] OP_MUC_MESSAGE = new byte[] {0x10, 0x30};

  static final byte[] OP_PUBACCOUNT_MESSAGE = new byte[] {0x10, 0x50};

  static final byte[] OP_MESSAGE_RECEIPTS = new byte[] {0x10, 0x02};

  static final byte[] OP_MESSAGE_NOTIFY = new byte[] {0x10, 0x03};

  static final byte[] OP_MESSAGE_MUC_INVITE = new byte[] {0x13, 0x01};

  static final byte[] OP_VCARD = new byte[] {0x20, 0x11};

  static final byte[] OP_VCARD_ROSTERS = new byte[] {0x20, 0x12};
  static final byte[] OP_VERSION_VCARD_REQUEST = new byte[] {0x20, 0x13};
  static final byte[] OP_VERSION_VCARD_RESULT = new byte[] {0x20, 0x14};

  static final byte[] OP_NON_SASL_AUTH = new byte[] {0x20, 0x01};

  static final byte[] OP_IQ_RESULT = new byte[] {0x20, 0x21};

  static final byte[] OP_SEARCH_USER = new byte[] {0x21, 0x10};

  static final byte[] OP_SEARCH_MUC = new byte[] {0x21, 0x30};

  static final byte[] OP_SEARCH_PUBACCOUNT = new byte[] {0x21, 0x50};

  static final byte[] OP_SEARCH_ATTACHMENT = new byte[] {0x21, 0x70};

  static final byte[] OP_SEARCH_USER_RESULT = new byte[] {0x21, 0x11};

  static final byte[] OP_SEARCH_MUC_RESULT = new byte[] {0x21, 0x31};

  static final byte[] OP_SEARCH_PUBACCOUNT_RESULT = new byte[] {0x21, 0x51};

  static final byte[] OP_SEARCH_ATTACHMENT_RESULT = new byte[] {0x21, 0x71};

  static final byte[] OP_ITEMS_ROSTER = new byte[] {0x22, 0x20};

  static final byte[] OP_ITEMS_MUC = new byte[] {0x22, 0x30};

  static final byte[] OP_ITEMS_MUC_MEMBER = new byte[] {0x22, 0x40};

  static final byte[] OP_ITEMS_PUBACCOUNT = new byte[] {0x22, 0x50};

  static final byte[] OP_ITEMS_ORG = new byte[] {0x22, 0x60};

  static final byte[] OP_ITEMS_ATTACHMENT = new byte[] {0x22, 0x70};

  static final byte[] OP_ITEMS_ROSTER_RESULT = new byte[] {0x22, 0x21};

  static final byte[] OP_ITEMS_MUC_RESULT = new byte[] {0x22, 0x31};

  static final byte[] OP_ITEMS_MUC_MEMBER_RESULT = new byte[] {0x22, 0x41};

  static final byte[] OP_ITEMS_PUBACCOUNT_RESULT = new byte[] {0x22, 0x51};

  static final byte[] OP_ITEMS_ORG_RESULT = new byte[] {0x22, 0x61};

  static final byte[] OP_ITEMS_ATTACHMENT_RESULT = new byte[] {0x22, 0x71};

  static final byte[] OP_ITEMS_VERSION_MUC = new byte[] {0x22, 0x32};

  static final byte[] OP_ITEMS_VERSION_MUC_RESULT = new byte[] {0x22, 0x33};

  static final byte[] OP_MUC_INFO_REQUEST = new byte[] {0x23, 0x30};

  static final byte[] OP_MUC_INFO_RESULT = new byte[] {0x23, 0x31};

  static final byte[] OP_MUC_FILES_REQUEST = new byte[] {0x23, 0x32};

  static final byte[] OP_MUC_FILES_RESULT = new byte[] {0x23, 0x33};
  
  static final byte[] OP_MUC_DETAIL_RESULT = new byte[] {0x23, 0x34};
  static final byte[] OP_MUC_OPERATE_RESULT = new byte[] {0x23, 0x35};
  static final byte[] OP_MUC_ROLE_CONVERSION_RESULT = new byte[] {0x23, 0x36};
  
  static final byte[] OP_MUC_MODIFY_REQUEST = new byte[] {0x25, 0x30};
  
  static final byte[] OP_MUC_MODIFY_RESULT = new byte[] {0x25, 0x31};
  
  static final byte[] OP_MUC_CREATE_REQUEST = new byte[] {0x25, 0x32};
  static final byte[] OP_MUC_INVITE_REQUEST = new byte[] {0x25, 0x33};
  static final byte[] OP_MUC_INFOMODIFY_REQUEST = new byte[] {0x25, 0x34};
  static final byte[] OP_MUC_KICKMEMBER_REQUEST = new byte[] {0x25, 0x35};
  static final byte[] OP_MUC_EXIT_REQUEST = new byte[] {0x25, 0x36};
  static final byte[] OP_MUC_COLLECT_REQUEST = new byte[] {0x25, 0x37};
  static final byte[] OP_MUC_DISMISS_REQUEST = new byte[] {0x25, 0x38};
  static final byte[] OP_MUC_ROLE_CONVERSION = new byte[] {0x25, 0x39};
  
  
  static final byte[] OP_MUC_KICK_REQUSET = new byte[] {0x26, 0x40};
  static final byte[] OP_ROSTER_MODIFY = new byte[] {0x25, 0x20};
  static final byte[] OP_FAVORITEDROSTER_MODIFY = new byte[] {0x25, 0x21};
  
  static final byte[] OP_ATTACHMENT_OPERATION = new byte[] {0x25, 0x71};
  static final byte[] OP_DIRECTORY_OPERATION = new byte[] {0x25, 0x72};
  static final byte[] OP_OPERATION_RESULT = new byte[] {0x25, 0x73};

  static final byte[] OP_ROSTER_SYNC = new byte[] {0x27, 0x20};

  static final byte[] OP_MUC_SYNC = new byte[] {0x27, 0x30};

  static final byte[] OP_ROSTER_INCREMENTAL_SYNC = new byte[] {0x27, 0x22};

  static final byte[] OP_MUC_INCREMENTAL_SYNC = new byte[] {0x27, 0x32};

  static final byte[] OP_PRESENCE = new byte[] {0x30, 0x01};

  static final byte[] OP_PRESENCE_MUC = new byte[] {0x33, 0x01};
  static final byte[] OP_PRESENCE_MUC_NOTIFY = new byte[] {0x33, 0x02};

  static final byte[] OP_ERROR = new byte[] {0x40, 0x00};

  static final byte[] OP_ERROR_STREAM = new byte[] {0x41, 0x00};

  static final byte[] OP_SIP_INITIATE = new byte[] {0x50, 0x01};

  static final byte[] OP_SIP_INVITE = new byte[] {0x50, 0x02};

  static final byte[] OP_SIP_RESPONSE = new byte[] {0x50, 0x03};
  
  static final byte[] OP_PRIVACY_OPTION = new byte[] {0x15, 0x10};
  
  static final byte[] OP_MESSAGE_CARBON = new byte[] {0x10, 0x70};
  
  
  /**
   * Values from 0x80 upward exceed Java's signed byte range of -128 to 127, so they need an
   * explicit cast. For example, 0x80 is stored as -128. Matching in fromBytes still works because
   * received bytes carry the same signed value.
   */
  static final byte[] OP_NETMEETING_CREATE_REQUEST = new byte[] {0x28, (byte)0x80};
  static final byte[] OP_NETMEETING_NOTIFY_RESULT = new byte[] {0x28, (byte)0x81};
  
  static final byte[] OP_NETMEETING_MANAGE_REQUEST = new byte[] {0x28, (byte)0x82};

  static final byte[] OP_NETMEETING_PAY_REQUEST = new byte[] {0x28, (byte)0x84};
  /**
   * Starts from a zeroed 13-byte array, so index 0 stays 0x00, which passes the first-byte test in
   * isJumpHeader, and any field left unwritten remains zero. The opcode, size, version and
   * sequence id are written at the offsets the static readers use.
   */
  public static byte[] buildHeader(byte[] op, int packetSize, int sequenceId) {
    byte[] header = new byte[HEADER_SIZE];
    BytesUtil.fillBytesWithArray(header, 1, 2, op);
    // A size of zero skips the write and leaves the size field as the array's zero bytes. The
    // sequence id below is handled the same way.
    if (packetSize != 0) {
      BytesUtil.fillBytesWithArray(header, 3, 6, BytesUtil.intTobyteArray(packetSize));
    }
    BytesUtil.fillBytesWithArray(header, 7, 8, JUMP_VERSION);
    if (sequenceId != 0) {
      BytesUtil.fillBytesWithArray(header, 9, 12, BytesUtil.intTobyteArray(sequenceId));
    }
    return header;
  }

  /**
   * Everything after the header is the body: for a 20-byte packet this returns the 7 bytes at
   * indices 13 to 19. The array must hold at least HEADER_SIZE bytes, because copyOfRange throws
   * when the start index is greater than the array length.
   */
  public static byte[] getBodyBytes(byte[] packetBytes) {
    return Arrays.copyOfRange(packetBytes, HEADER_SIZE, packetBytes.length);
  }

  /**
   * Copies indices 0 to 12. For a shorter array, copyOfRange pads with zero bytes instead of
   * failing, so check the length first, as isJumpHeader does.
   */
  public static byte[] getHeaderBytes(byte[] packetBytes) {
    return Arrays.copyOfRange(packetBytes, 0, HEADER_SIZE);
  }

  /**
   * return op-code
   */
  public static byte[] getOpcodeBytesFromPacket(byte[] packetBytes) {
    // Returns a new two-byte copy of indices 1 and 2, the same slice that getOpcodeFromPacket
    // passes to OpCode.fromBytes.
    return Arrays.copyOfRange(packetBytes, 1, 3);
  }

  /**
   * return op-code
   */
  public static OpCode getOpcodeFromPacket(byte[] packetBytes) {
    // Returns null when the two bytes match no OpCode entry; isJumpHeader relies on this to reject
    // unknown packets.
    return OpCode.fromBytes(Arrays.copyOfRange(packetBytes, 1, 3));
  }

  /**
   * Reads the integer that starts at index 3, the position buildHeader fills from packetSize. How
   * it is decoded, including byte order, is decided by BytesUtil.bytesArrayToInt.
   */
  public static int getPacketSize(byte[] packetBytes) {
    return BytesUtil.bytesArrayToInt(packetBytes, 3);
  }

  /**
   * Returns the four raw bytes at indices 9 to 12 rather than an int, unlike getPacketSize.
   */
  public static byte[] getSequenceId(byte[] packetBytes) {
    return Arrays.copyOfRange(packetBytes, 9, 13);
  }

  public static byte[] getVersion(byte[] packetBytes) {
    return Arrays.copyOfRange(packetBytes, 7, 9);
  }

  // the first byte must be 0 or have its high bit set
  public static boolean isJumpHeader(byte[] packetBytes) {
    // The checks run left to right and stop at the first failure, so a null or short array is
    // rejected before the opcode lookup reads it. The high-bit test works on the sign-extended
    // byte. 0x80 is -128, and -128 >> 7 is -1, whose lowest bit is 1, so it passes. 0x7F shifts to
    // 0 and fails, since it is not exactly zero either.
    return packetBytes != null && packetBytes.length >= HEADER_SIZE && getOpcodeFromPacket(packetBytes) != null && (packetBytes[0] == 0x00 || (packetBytes[0] >> 7 & 0x01) != 0);
  }

  /**
   * Gives each opcode constant a name. The order of declaration is the order in which fromBytes
   * searches.
   */
  public enum OpCode {
    AUTH(Header.OP_AUTH),
    NON_SASL_AUTH(Header.OP_NON_SASL_AUTH),
    PING(Header.OP_PING),
    CLOSE(Header.OP_CLOSE),
    MESSAGE(Header.OP_MESSAGE), 
    MESSAGE_MUC(Header.OP_MUC_MESSAGE), 
    MESSAGE_PUBACCOUNT(Header.OP_PUBACCOUNT_MESSAGE),
    MESSAGE_RECEIPTS(Header.OP_MESSAGE_RECEIPTS), 
    MESSAGE_NOTIFY(Header.OP_MESSAGE_NOTIFY),
    MESSAGE_MUC_INVITE(Header.OP_MESSAGE_MUC_INVITE),
    MESSAGE_PRIVACY_OPTION(Header.OP_PRIVACY_OPTION),
    
    VCARD(Header.OP_VCARD), 
    VCARD_ROSTERS(Header.OP_VCARD_ROSTERS), 
    VERSION_VCARD_REQUEST(Header.OP_VERSION_VCARD_REQUEST),
    VERSION_VCARD_RESULT(Header.OP_VERSION_VCARD_RESULT),
    
    IQ_RESULT(Header.OP_IQ_RESULT), 
    SEARCH_USER(Header.OP_SEARCH_USER), 
    SEARCH_MUC(Header.OP_SEARCH_MUC), 
    SEARCH_PUBACCOUNT(Header.OP_SEARCH_PUBACCOUNT), 
    SEARCH_ATTACHMENT(Header.OP_SEARCH_ATTACHMENT), 
    SEARCH_USER_RESULT(Header.OP_SEARCH_USER_RESULT),
    SEARCH_MUC_RESULT(Header.OP_SEARCH_MUC_RESULT), 
    SEARCH_PUBACCOUNT_RESULT(Header.OP_SEARCH_PUBACCOUNT_RESULT), 
    SEARCH_ATTACHMENT_RESULT(Header.OP_SEARCH_ATTACHMENT_RESULT), 
    ITEMS_ROSTER(Header.OP_ITEMS_ROSTER), 
    ITEMS_MUC(Header.OP_ITEMS_MUC), 
    ITEMS_PUBACCOUNT(Header.OP_ITEMS_PUBACCOUNT), 
    ITEMS_MUC_MEMBER(Header.OP_ITEMS_MUC_MEMBER), 
    ITEMS_ORG(Header.OP_ITEMS_ORG), 
    ITEMS_ATTACHMENT(Header.OP_ITEMS_ATTACHMENT), 
    ITEMS_ROSTER_RESULT(Header.OP_ITEMS_ROSTER_RESULT), 
    ITEMS_MUC_RESULT(Header.OP_ITEMS_MUC_RESULT), 
    ITEMS_PUBACCOUNT_RESULT(Header.OP_ITEMS_PUBACCOUNT_RESULT), 
    ITEMS_MUC_MEMBER_RESULT(Header.OP_ITEMS_MUC_MEMBER_RESULT), 
    MUC_ROLE_CONVERSION_RESULT(Header.OP_MUC_ROLE_CONVERSION_RESULT), 
    ITEMS_ORG_RESULT(Header.OP_ITEMS_ORG_RESULT), 
    ITEMS_ATTACHMENT_RESULT(Header.OP_ITEMS_ATTACHMENT_RESULT),
    ITEMS_VERSION_MUC(Header.OP_ITEMS_VERSION_MUC),
    ITEMS_VERSION_MUC_RESULT(Header.OP_ITEMS_VERSION_MUC_RESULT),
    MUC_INFO_REQUEST(Header.OP_MUC_INFO_REQUEST),
    MUC_INFO_RESULT(Header.OP_MUC_INFO_RESULT),
    MUC_FILES_REQUEST(Header.OP_MUC_FILES_REQUEST),
    MUC_FILES_RESULT(Header.OP_MUC_FILES_RESULT),
    
    MUC_MODIFY_REQUEST(Header.OP_MUC_MODIFY_REQUEST),
    MUC_MODIFY_RESULT(Header.OP_MUC_MODIFY_RESULT),
    MUC_CREATE_REQUEST(Header.OP_MUC_CREATE_REQUEST),
    MUC_INVITE_REQUEST(Header.OP_MUC_INVITE_REQUEST),
    MUC_INFOMODIFY_REQUEST(Header.OP_MUC_INFOMODIFY_REQUEST),
    MUC_KICKMEMBER_REQUEST(Header.OP_MUC_KICKMEMBER_REQUEST),
    MUC_EXIT_REQUEST(Header.OP_MUC_EXIT_REQUEST),
    MUC_DETAIL_RESULT(Header.OP_MUC_DETAIL_RESULT),
    MUC_OPERATE_RESULT(Header.OP_MUC_OPERATE_RESULT),
    MUC_COLLECT_REQUEST(Header.OP_MUC_COLLECT_REQUEST),
    MUC_DISMISS_REQUEST(Header.OP_MUC_DISMISS_REQUEST),
    
    MUC_KICK_REQUSET(Header.OP_MUC_KICK_REQUSET),
    MUC_ROLE_CONVERSION(Header.OP_MUC_ROLE_CONVERSION),
    
    ROSTER_MODIFY(Header.OP_ROSTER_MODIFY),
    FAVORITEDROSTER_MODIFY(Header.OP_FAVORITEDROSTER_MODIFY),
    
    ROSTER_SYNC(Header.OP_ROSTER_SYNC), 
    MUC_SYNC(Header.OP_MUC_SYNC),
    
    ROSTER_INCREMENTAL_SYNC(Header.OP_ROSTER_INCREMENTAL_SYNC), 
    
    MUC_INCREMENTAL_SYNC(Header.OP_MUC_INCREMENTAL_SYNC),
    
    
    PRESENCE(Header.OP_PRESENCE),
    PRESENCE_MUC(Header.OP_PRESENCE_MUC),
    PRESENCE_MUC_NOTIFY(Header.OP_PRESENCE_MUC_NOTIFY),

    ERROR(Header.OP_ERROR), 
    ERROR_STREAM(Header.OP_ERROR_STREAM),

    SIP_INITIATE(Header.OP_SIP_INITIATE),
    SIP_INVITE(Header.OP_SIP_INVITE),
    SIP_RESPONSE(Header.OP_SIP_RESPONSE),
    
    OPERATION_ATTACHMENT(Header.OP_ATTACHMENT_OPERATION),
    OPERATION_DIRECTORY(Header.OP_DIRECTORY_OPERATION),
    OPERATION_RESULT(Header.OP_OPERATION_RESULT),
    MESSAGE_CARBON(Header.OP_MESSAGE_CARBON),
    
    
    NETMEETING_CREATE_REQUEST(Header.OP_NETMEETING_CREATE_REQUEST), 
    NETMEETING_NOTIFY_RESULT(Header.OP_NETMEETING_NOTIFY_RESULT),
    NETMEETING_MANAGE_REQUEST(Header.OP_NETMEETING_MANAGE_REQUEST),
    NETMEETING_PAY_REQUEST(Header.OP_NETMEETING_PAY_REQUEST),
    ;

    /**
     * Scans every entry, compares both bytes and returns the first match. It returns null for a
     * null array, for any length other than two, or for a pair that has no entry. Each call also
     * clones the values() array, so the cost grows with the number of entries.
     */
    public static OpCode fromBytes(byte[] op) {
      if (op == null || op.length != 2) return null;
      for (OpCode code : values()) {
        if (code.bytes()[0] == op[0] && code.bytes()[1] == op[1]) return code;
      }
      return null;
    }

    /**
     * Holds the Header constant array itself, not a copy of it.
     */
    private byte[] code;

    private OpCode(byte[] b) {
      code = b;
    }

    /**
     * Returns that shared array. A caller that modifies it changes the opcode for every later user
     * and for matching in fromBytes.
     */
    public final byte[] bytes() {
      return code;
    }
  }
}
