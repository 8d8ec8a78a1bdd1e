/*
 * Keeps a fixed one-to-one table between protocol opcodes and the packet classes that carry them,
 * so an encoder can find the opcode to write for a packet and a decoder can find the class to
 * build for a received opcode. A single instance is created when the class is first used. Its
 * constructor registers every pair through add, which fills a forward map and a reverse map
 * together and refuses any repeat on either side. After construction the maps are only read,
 * through static lookups that go straight to that instance.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.IQ.IQResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.auth.NonSASLAuthPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.favoritedroster.FavoritedRosterPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.MUCItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.MUCMemberItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.PubaccountItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.RosterItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.MUCItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.MUCMemberItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.PubaccountItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.RosterItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCFilesRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCFilesResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCInfoRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCInfoResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCKickMemberPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCModifyPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.organization.OrgItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.organization.OrgItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.roster.RosterPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.request.MUCSearchRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.request.PubaccountSearchRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.request.UserSearchRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.result.MUCSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.result.PubaccountSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.search.result.UserSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.sync.MUCIncrementalSyncPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.sync.MUCSyncPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.sync.RosterIncrementalSyncPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.sync.RosterSyncPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.RosterVCardsPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentRequestPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentResultPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentSearchPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.AttachmentSearchResultPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.DirectoryOperationPacket;
import com.galnovex.uap.sns.protocol.packet.attachment.OperationResultPacket;
import com.galnovex.uap.sns.protocol.packet.auth.AuthPacket;
import com.galnovex.uap.sns.protocol.packet.conference.NETMeetingBillPacket;
import com.galnovex.uap.sns.protocol.packet.conference.NETMeetingCreatePacket;
import com.galnovex.uap.sns.protocol.packet.conference.NETMeetingManagePacket;
import com.galnovex.uap.sns.protocol.packet.conference.NETMeetingNotifyPacket;
import com.galnovex.uap.sns.protocol.packet.error.ErrorPacket;
import com.galnovex.uap.sns.protocol.packet.error.StreamErrorPacket;
import com.galnovex.uap.sns.protocol.packet.message.MUCMessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageCarbonPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageMUCInvitePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageNotifyPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageReceiptsPacket;
import com.galnovex.uap.sns.protocol.packet.message.PrivacyPacket;
import com.galnovex.uap.sns.protocol.packet.message.PubAccountMessagePacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCCollectPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCCreatePacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDetailInfoResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDismissPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCInfoModifyPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCInviterPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCKickOutMemberPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCMemberExitPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCOperateResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCRoleConversionPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCRoleConversionResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.version.MUCVersionItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.muc.version.MUCVersionItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.ping.PingPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresenceMUCNotifyPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresenceMUCPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;
import com.galnovex.uap.sns.protocol.packet.sip.SIPInitiatePacket;
import com.galnovex.uap.sns.protocol.packet.sip.SIPInvitePacket;
import com.galnovex.uap.sns.protocol.packet.sip.SIPResponsePacket;
import com.galnovex.uap.sns.protocol.packet.vcard.VcardVersionRequestPacket;
import com.galnovex.uap.sns.protocol.packet.vcard.VcardVersionResultPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-way mapping between protocol opcodes and packet classes.
 */
public class OpcodeMapper{
    /**
     * Built eagerly during static initialization, so the whole table exists before any static
     * lookup can run, and other threads see the filled maps without extra locking because class
     * initialization finishes first. If add throws for a repeat here, the exception escapes class
     * initialization as an ExceptionInInitializerError and later uses of the class fail with
     * NoClassDefFoundError.
     */
    private static OpcodeMapper instance = new OpcodeMapper();

    /**
     * Forward map used on decode: opcode to the packet class to create. It holds exactly the pairs
     * in the reverse map, with key and value swapped, because add writes both maps for each pair.
     */
    private final Map<OpCode, Class<? extends JumpPacket>> opCodePacketMapper;
    /**
     * Reverse map used on encode. Keys are exact runtime classes, so a lookup matches only a class
     * registered as it stands, not its superclass or subclass.
     */
    private final Map<Class<? extends JumpPacket>, OpCode> packetOpcodeMapper;

    /**
     * Private, so the only instance is the static one above. The order of the add calls does not
     * change any lookup result; it only decides which of two clashing calls is the one that
     * throws.
     */
    private OpcodeMapper() {
        opCodePacketMapper = new HashMap<OpCode, Class<? extends JumpPacket>>();
        packetOpcodeMapper = new HashMap<Class<? extends JumpPacket>, OpCode>();

        // Each line registers one pair in both directions; for example, after this call
        // OpCode.AUTH looks up AuthPacket and AuthPacket looks up OpCode.AUTH.
        add(OpCode.AUTH, AuthPacket.class);
        add(OpCode.ERROR,ErrorPacket.class);
        add(OpCode.ERROR_STREAM,StreamErrorPacket.class);
        
        add(OpCode.NON_SASL_AUTH,NonSASLAuthPacket.class);
        add(OpCode.VCARD,VCardPacket.class);
        add(OpCode.VCARD_ROSTERS,RosterVCardsPacket.class);
        add(OpCode.VERSION_VCARD_REQUEST,VcardVersionRequestPacket.class);
        add(OpCode.VERSION_VCARD_RESULT,VcardVersionResultPacket.class);

        // The IQ request and result classes below each get their own opcode, so a request and its
        // reply never share a class or a code.
        add(OpCode.IQ_RESULT,IQResultPacket.class);
        add(OpCode.ITEMS_MUC,MUCItemsRequestPacket.class);
        add(OpCode.ITEMS_MUC_MEMBER,MUCMemberItemsRequestPacket.class);
        add(OpCode.ITEMS_PUBACCOUNT,PubaccountItemsRequestPacket.class);
        add(OpCode.ITEMS_ROSTER,RosterItemsRequestPacket.class);
        add(OpCode.ITEMS_ORG,OrgItemsRequestPacket.class);
        add(OpCode.ITEMS_ATTACHMENT,AttachmentRequestPacket.class);
        add(OpCode.ITEMS_MUC_RESULT,MUCItemsResultPacket.class);
        add(OpCode.ITEMS_MUC_MEMBER_RESULT,MUCMemberItemsResultPacket.class);
        add(OpCode.MUC_ROLE_CONVERSION_RESULT,MUCRoleConversionResultPacket.class);
        add(OpCode.ITEMS_PUBACCOUNT_RESULT,PubaccountItemsResultPacket.class);
        add(OpCode.ITEMS_ROSTER_RESULT,RosterItemsResultPacket.class);
        add(OpCode.ITEMS_ORG_RESULT,OrgItemsResultPacket.class);
        add(OpCode.ITEMS_ATTACHMENT_RESULT,AttachmentResultPacket.class);
        add(OpCode.MUC_INFO_REQUEST,MUCInfoRequestPacket.class);
        add(OpCode.MUC_INFO_RESULT,MUCInfoResultPacket.class);
        add(OpCode.MUC_KICK_REQUSET,MUCKickMemberPacket.class);
        add(OpCode.MUC_FILES_REQUEST,MUCFilesRequestPacket.class);
        add(OpCode.MUC_FILES_RESULT,MUCFilesResultPacket.class);
        add(OpCode.MUC_MODIFY_REQUEST,MUCModifyPacket.class);
        add(OpCode.ROSTER_MODIFY,RosterPacket.class);
        add(OpCode.FAVORITEDROSTER_MODIFY,FavoritedRosterPacket.class);
        
        add(OpCode.SEARCH_MUC,MUCSearchRequestPacket.class);
        add(OpCode.SEARCH_USER,UserSearchRequestPacket.class);
        add(OpCode.SEARCH_PUBACCOUNT,PubaccountSearchRequestPacket.class);
        add(OpCode.SEARCH_ATTACHMENT,AttachmentSearchPacket.class);
        add(OpCode.SEARCH_MUC_RESULT,MUCSearchResultPacket.class);
        add(OpCode.SEARCH_PUBACCOUNT_RESULT,PubaccountSearchResultPacket.class);
        add(OpCode.SEARCH_USER_RESULT,UserSearchResultPacket.class);
        add(OpCode.SEARCH_ATTACHMENT_RESULT,AttachmentSearchResultPacket.class);
        
        add(OpCode.MUC_INCREMENTAL_SYNC,MUCIncrementalSyncPacket.class);
        add(OpCode.MUC_SYNC,MUCSyncPacket.class);
        
        add(OpCode.MUC_CREATE_REQUEST,MUCCreatePacket.class);
        add(OpCode.MUC_INVITE_REQUEST,MUCInviterPacket.class);
        add(OpCode.MUC_INFOMODIFY_REQUEST,MUCInfoModifyPacket.class);
        add(OpCode.MUC_KICKMEMBER_REQUEST,MUCKickOutMemberPacket.class);
        add(OpCode.MUC_EXIT_REQUEST,MUCMemberExitPacket.class);
        add(OpCode.MUC_DETAIL_RESULT,MUCDetailInfoResultPacket.class);
        add(OpCode.MUC_OPERATE_RESULT,MUCOperateResultPacket.class);
        add(OpCode.MUC_COLLECT_REQUEST,MUCCollectPacket.class);
        add(OpCode.MUC_DISMISS_REQUEST,MUCDismissPacket.class);
        add(OpCode.MUC_ROLE_CONVERSION,MUCRoleConversionPacket.class);
        
        add(OpCode.ROSTER_SYNC,RosterSyncPacket.class);
        add(OpCode.ROSTER_INCREMENTAL_SYNC,RosterIncrementalSyncPacket.class);
        
        add(OpCode.MESSAGE,MessagePacket.class);
        add(OpCode.MESSAGE_MUC,MUCMessagePacket.class);
        add(OpCode.MESSAGE_PUBACCOUNT,PubAccountMessagePacket.class);
        add(OpCode.MESSAGE_MUC_INVITE,MessageMUCInvitePacket.class);
        add(OpCode.MESSAGE_RECEIPTS,MessageReceiptsPacket.class);
        add(OpCode.PING,PingPacket.class);
        add(OpCode.CLOSE,StreamEndPacket.class);
        add(OpCode.MESSAGE_NOTIFY,MessageNotifyPacket.class);

        add(OpCode.PRESENCE,PresencePacket.class);
        add(OpCode.PRESENCE_MUC,PresenceMUCPacket.class);
        add(OpCode.PRESENCE_MUC_NOTIFY,PresenceMUCNotifyPacket.class);

        add(OpCode.SIP_INITIATE, SIPInitiatePacket.class);
        add(OpCode.SIP_INVITE, SIPInvitePacket.class);
        add(OpCode.SIP_RESPONSE, SIPResponsePacket.class);
        
        add(OpCode.OPERATION_ATTACHMENT,AttachmentOperationPacket.class);
        add(OpCode.OPERATION_DIRECTORY,DirectoryOperationPacket.class);
        add(OpCode.OPERATION_RESULT,OperationResultPacket.class);
        add(OpCode.MESSAGE_PRIVACY_OPTION, PrivacyPacket.class);
        
        add(OpCode.MESSAGE_CARBON, MessageCarbonPacket.class);
        add(OpCode.ITEMS_VERSION_MUC, MUCVersionItemsRequestPacket.class);
        add(OpCode.ITEMS_VERSION_MUC_RESULT, MUCVersionItemsResultPacket.class);
        
        add(OpCode.NETMEETING_CREATE_REQUEST, NETMeetingCreatePacket.class);
        add(OpCode.NETMEETING_NOTIFY_RESULT, NETMeetingNotifyPacket.class);
        add(OpCode.NETMEETING_MANAGE_REQUEST, NETMeetingManagePacket.class);
        add(OpCode.NETMEETING_PAY_REQUEST, NETMeetingBillPacket.class);
    }

    /**
     * Writes the forward map first and checks the previous value that put returns. Registering
     * PING a second time with another class makes that first put return the earlier class, so it
     * throws. Registering one class under a second opcode passes the first check, but the second
     * put returns the earlier opcode, so that case throws too. Because both checks must pass, no
     * opcode maps to two classes and no class maps to two opcodes.
     */
    private void add(OpCode opCode, Class<? extends JumpPacket> packet) {
        Class<? extends JumpPacket> result = opCodePacketMapper.put(opCode, packet);

        if (result != null) {
            throw new IllegalArgumentException("duplicate opcode find when add packet class"
                    + packet.getCanonicalName());
        }

        // Reached only when the opcode was new, so this put can clash only on a repeated class.
        OpCode opResult = packetOpcodeMapper.put(packet, opCode);

        if (opResult != null) {
            throw new IllegalArgumentException("duplicate class find when add opcode" +
                    packet.getCanonicalName());
        }
    }

    /**
     * The static lookups below read the instance field directly, so callers never need this
     * accessor to use the table.
     */
    public static OpcodeMapper getInstance() {
        return instance;
    }

    /**
     * Looks up by the packet's runtime class through the class overload. A null packet throws
     * NullPointerException at getClass, and an instance of an unregistered subclass gets null even
     * when its superclass is registered.
     */
    public static OpCode getOpCodeByPacket(JumpPacket packet) {
        return getOpCodeByPacket(packet.getClass());
    }

    /**
     * Returns null for any class that no add call registered, null included, since HashMap accepts
     * a null key and none is ever stored.
     */
    public static OpCode getOpCodeByPacket(Class<? extends JumpPacket> clazz) {
        return instance.packetOpcodeMapper.get(clazz);
    }

    /**
     * Used when writing a packet: looks up the opcode for the runtime class, then asks that opcode
     * for its wire bytes. For a class that was never registered the lookup gives null, and calling
     * bytes on it throws NullPointerException rather than returning anything.
     */
    public static byte[] getOpCodeBytesByPacket(JumpPacket packet) {
        OpCode opCode = getOpCodeByPacket(packet.getClass());
        return opCode.bytes();
    }

    /**
     * Used when reading: gives the packet class to create for an opcode, or null when no class was
     * registered for it, so callers must handle null before creating anything.
     */
    public static Class<? extends JumpPacket> getPacketByOpCode(OpCode opCode) {
        return instance.opCodePacketMapper.get(opCode);
    }

    /**
     * Turns the raw opcode bytes into an OpCode with OpCode.fromBytes and then uses the forward
     * map. Whatever fromBytes returns for bytes it does not know is passed straight to that
     * lookup, which gives null for a null or unregistered opcode.
     */
    public static Class<? extends JumpPacket> getPacketByOpCode(byte[] opCodeData) {
        return getPacketByOpCode(OpCode.fromBytes(opCodeData));
    }

}
