/*
 * Gathers the app's literal key strings into nested static classes, one per request or screen, so
 * a caller writes K.bean.GroupDetail.owner_s instead of a bare literal. Nothing here runs. Each
 * bean field is a static final String set from a literal, which makes it a compile-time constant
 * that javac copies into every class that refers to it, so changing a value means rebuilding those
 * callers. The same literal often recurs across classes. A field's name need not match its
 * literal, and only the literal is matched against the payload.
 */
package com.dorlavo.beiligong;

/**
 * Only a namespace with no members of its own; both nested groups hang off it.
 */
public final class K {

	// JSON keys of the server responses; the suffix tells the value type
	// (_s string, _i int, _l long, _b boolean, _sa string array, _ja array, _jo object)
	public static final class bean {

		/**
		 * Both keys of this response are read as strings: an icon address and a description text.
		 */
		public static final class About {
			public static final String iconurl_s = "iconurl";
			public static final String description_s = "description";
		}

		public static final class AdList {
			public static final String adlist_ja = "adlist";
		}

		/**
		 * Here response carries the _i suffix, so the result is read as a number, while
		 * ApplyDonationProject and most others read the same "response" key as a string; choose
		 * the getter by the suffix, not by the key.
		 */
		public static final class AddPhotoGroup {
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class ApplyDonationProject {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class AskForCollect {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * Fields of one entry in CannotLookMyPhotoList's memberlist array: an id, a name and an
		 * icon image, each read as a string.
		 */
		public static final class CannotLookMemberlistItem {
			public static final String userid_s = "userid";
			public static final String username_s = "username";
			public static final String iconimg_s = "iconimg";
		}

		public static final class CannotLookMyPhotoList {
			public static final String memberlist_ja = "memberlist";
		}

		public static final class ChatSetting {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * All three keys are read as ints, unlike ChatSetting just above, whose result keys are
		 * strings.
		 */
		public static final class ChatStatus {
			public static final String shake_i = "shake";
			public static final String voice_i = "voice";
			public static final String ifreceive_i = "ifreceive";
		}

		/**
		 * Three timestamps read as long sit beside three arrays, for areas, work types and
		 * education entries.
		 */
		public static final class CheckAreaAndWorktype {
			public static final String areatimestamp_l = "areatimestamp";
			public static final String worktypetimestamp_l = "worktypetimestamp";
			public static final String educationtimestamp_l = "educationtimestamp";
			public static final String arealist_ja = "arealist";
			public static final String worktypelist_ja = "worktypelist";
			public static final String educationlist_ja = "educationlist";
		}

		public static final class CheckSaving {
			public static final String newstitle_s = "newstitle";
			public static final String issave_i = "issave";
		}

		/**
		 * state is the only int here; the summary, the download address and the new version name
		 * are strings.
		 */
		public static final class CheckVersion {
			public static final String summary_s = "summary";
			public static final String downloadurl_s = "downloadurl";
			public static final String newversion_s = "newversion";
			public static final String state_i = "state";
		}

		public static final class CommentSetting {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class CommentStatus {
			public static final String type_i = "type";
		}

		public static final class ContactsSetting {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class ContactsStatus {
			public static final String visible_i = "visible";
			public static final String verifywhenadd_i = "verifywhenadd";
		}

		/**
		 * Besides the result and the failure text, a created group comes back with groupid, imid
		 * and groupname, all read as strings.
		 */
		public static final class CreateGroup {
			public static final String response_s = "response";
			public static final String groupid_s = "groupid";
			public static final String imid_s = "imid";
			public static final String groupname_s = "groupname";
			public static final String failmsg_s = "failmsg";
		}

		/*返回的data包含以下字段
		 * huodonglist 	活动列表json 
		*/
		public static final class CurrentDayHuodongList {
			public static final String huodonglist_ja = "huodonglist";
		}

		/*返回的data包含以下字段
		 * huodonglist 	活动列表json 
		*/
		public static final class CurrentDayWodeHuodongList {
			public static final String huodonglist_ja = "huodonglist";
		}

		/*返回的data包含以下字段
		 * datelist 	日期列表json 
		 * huodonglist 	活动列表json
		*/
		public static final class CurrentMonthHuodongList {
			public static final String huodonglist_ja = "huodonglist";
			public static final String datelist_ja = "datelist";
		}

		/*返回的data包含以下字段
		 * datelist 	日期列表json 
		 * huodonglist 	活动列表json
		*/
		public static final class CurrentMonthWodeHuodongList {
			public static final String huodonglist_ja = "huodonglist";
			public static final String datelist_ja = "datelist";
		}

		public static final class CustomerFeedback {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * Here the "data" key itself is read as a string, not as an object or an array.
		 */
		public static final class DateList {
			public static final String data_s = "data";
		}

		/**
		 * response is read as an int here, as in FavouriteNews, but as a string in DelFriend just
		 * below.
		 */
		public static final class DelFavouriteNews {
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class DelFriend {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class DelGroup {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class DelGroupMember {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * DelGroup above uses the same "response" key but reads it as a string, while this class
		 * reads it as an int, so the two must not be swapped.
		 */
		public static final class DeleteGroup {
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class DeletePhotoDetail {
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class DiscussIcon {
			public static final String list_ja = "list";
		}

		/**
		 * Fields of each entry in DiscussIcon's list array: the group id and the group's icon
		 * address.
		 */
		public static final class DiscussIconItem {
			public static final String groupid_s = "groupid";
			public static final String groupiconurl_s = "groupiconurl";
		}

		public static final class DisturbSetting {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * type is an int, while the start and end times come as strings, so any parsing into times
		 * is left to the caller.
		 */
		public static final class DisturbStatus {
			public static final String type_i = "type";
			public static final String starttime_s = "starttime";
			public static final String endtime_s = "endtime";
		}

		public static final class DonationDetailList {
			public static final String list_ja = "list";
		}

		public static final class DonationRank {
			public static final String list_ja = "list";
		}

		/**
		 * Several field names differ from their literals: content_s reads "description",
		 * trumbimgurls_sa reads "photos", zanlist_ja reads "praiselist" and time_s reads
		 * "createTime". Match the payload by the literal.
		 */
		public static final class Dynamic {
			public static final String content_s = "description";
			public static final String username_s = "username";
			public static final String userid_s = "userid";
			public static final String dynamic_s = "dynamicid";
			public static final String trumbimgurls_sa = "photos";
			public static final String bigimgurls_sa = "bigimgurls";
			public static final String iconimg_s = "iconimg";
			public static final String commentlist_ja = "commentlist";
			public static final String zanlist_ja = "praiselist";
			public static final String time_s = "createTime";
			/**
			 * These two carry no type suffix and use capitalised literals, unlike the lowercase
			 * keys above; "UserName" and "username" are different strings, so the case must stay
			 * as written.
			 */
			public static final String zanusername = "UserName";
			public static final String zanlistuserid = "UserID";
			public static final String commentid = "commentid";
			public static final String title_s = "title";
			public static final String cover_s = "cover";
		}

		/**
		 * The first group of keys is capitalised (CommentUserID, ID, Imgs), while the keys from
		 * secondCommentlist onward are lowercase. Both forms live in one class, and each must keep
		 * its exact case.
		 */
		public static final class DynamicComment {
			public static final String userid_s = "CommentUserID";
			public static final String dynamicId_s = "DynamicID";
			public static final String commentContent_s = "CommentContent";
			public static final String commentBy_s = "CommentBy";
			public static final String commentByName_s = "CommentByName";
			public static final String commentByID_s = "CommentByID";
			public static final String commentTime_s = "CreateDate";
			public static final String commentid_s = "ID";
			public static final String commentImgs_s = "Imgs";
			public static final String secondCommentlist_ja = "secondCommentlist";
			/**
			 * The constants without a suffix give no hint of their type, so the getter for each
			 * has to follow what the payload holds.
			 */
			public static final String secondCommentpeopleid = "commentpeopleid";
			public static final String secondCommentpeoplename = "commentpeoplename";
			public static final String secondCommentcontent = "secondCommentcontent";
			public static final String secondCommenttime = "secondCommenttime";
			public static final String secondCommentpeopleiconimg = "commentpeopleiconimg";
			public static final String secondCommentid = "secondCommentid";
			public static final String beihuifupeopleid = "beihuifupeopleid";
			public static final String beihuifupeoplename = "beihuifupeoplename";
			/**
			 * These use the literals "trumbimgurls" and "bigimgurls", while Dynamic maps its
			 * thumbnail list to "photos", so the two classes do not share that key.
			 */
			public static final String trumbimgurls_sa = "trumbimgurls";
			public static final String bigimgurls_sa = "bigimgurls";
			public static final String username_s = "UserName";
			public static final String userIconUrl_s = "Icon";
		}

		public static final class EducationInfo {
			public static final String eduinfolist_ja = "eduinfolist";
		}

		/**
		 * Fields of one eduinfolist entry. Most are strings, but sex and education are ints and
		 * editable is a boolean.
		 */
		public static final class EducationInfoItem {
			public static final String edurecordid_s = "edurecordid";
			public static final String username_s = "username";
			public static final String schoolid_s = "schoolid";
			public static final String departmentid_s = "departmentid";
			public static final String departmentname_s = "departmentname";
			public static final String majorid_s = "majorid";
			public static final String majorname_s = "majorname";
			public static final String starttime_s = "starttime";
			public static final String endtime_s = "endtime";
			public static final String mobile_s = "mobile";
			public static final String email_s = "email";
			public static final String sex_i = "sex";
			public static final String idcard_s = "idcard";
			public static final String classname_s = "classname";
			public static final String classid_s = "classid";
			public static final String editable_b = "editable";
			public static final String education_i = "education";
		}

		public static final class FavouriteNews {
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class FenmianUpload {
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * An upload returns a fileurls array alongside the int result and the failure text.
		 */
		public static final class FileUpload {
			public static final String fileurls_ja = "fileurls";
			public static final String response_i = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * Returns the username as a string alongside the string result; the order of fields in the
		 * class has no effect on lookup.
		 */
		public static final class FindPasswd {
			public static final String username_s = "username";
			public static final String failmsg_s = "failmsg";
			public static final String response_s = "response";
		}

		public static final class GetAreaList {
			public static final String arealist_ja = "arealist";
		}

		public static final class GetClassByDepartment {
			public static final String classlist_ja = "classlist";
		}

		public static final class GetClassByMajor {
			public static final String classlist_ja = "classlist";
		}

		public static final class GetClassBySearch {
			public static final String classlist_ja = "classlist";
		}

		/**
		 * classinfo is read as an object, memberlist as an array and belong as an int; the same
		 * three-part shape recurs in GetCommunityDetail and GetOfficialOrganizationDetail.
		 */
		public static final class GetClassDetail {
			public static final String classinfo_jo = "classinfo";
			public static final String memberlist_ja = "memberlist";
			public static final String belong_i = "belong";
		}

		public static final class GetCommunityDetail {
			public static final String communityinfo_jo = "communityinfo";
			public static final String memberlist_ja = "memberlist";
			public static final String belong_i = "belong";
		}

		public static final class GetCommunityList {
			public static final String communitylist_ja = "communitylist";
		}

		public static final class GetCourseList {
			public static final String courselist_ja = "courselist";
		}

		public static final class GetDepartmentList {
			public static final String departmentlist_ja = "departmentlist";
		}

		public static final class GetDonationProject {
			public static final String projectlist_ja = "projectlist";
		}

		public static final class GetFavouriteList {
			public static final String newslist_ja = "newslist";
		}

		public static final class GetFriendsList {
			public static final String friendslist_ja = "friendslist";
		}

		public static final class GetGeneralNews {
			public static final String focusnews_ja = "focusnews";
		}

		/**
		 * Unlike the other list keys, grouplist carries _s, so it is read as a string rather than
		 * as an array.
		 */
		public static final class GetGroupList {
			public static final String grouplist_s = "grouplist";
		}

		/**
		 * The focusnews key also appears in GetGeneralNews; only this class adds listnews.
		 */
		public static final class GetHeadlineNews {
			public static final String focusnews_ja = "focusnews";
			public static final String listnews_ja = "listnews";
		}

		public static final class GetMajorByDepartment {
			public static final String majorlist_ja = "majorlist";
		}

		public static final class GetOfficialOrganizationBroadcast {
			public static final String list_ja = "list";
		}

		/**
		 * The literal "pulisher" must keep this exact spelling to match its key.
		 */
		public static final class GetOfficialOrganizationBroadcastItem {
			public static final String title_s = "title";
			public static final String date_s = "date";
			public static final String pulisher_s = "pulisher";
			public static final String content_s = "content";
		}

		public static final class GetOfficialOrganizationDetail {
			public static final String memberlist_ja = "memberlist";
			public static final String organizationinfo_jo = "organizationinfo";
			public static final String belong_i = "belong";
		}

		/**
		 * membercount and createtime are read as strings here, not as numbers.
		 */
		public static final class GetOfficialOrganizationDetailItem {
			public static final String organizationiconurl_s = "organizationiconurl";
			public static final String organizationname_s = "organizationname";
			public static final String membercount_s = "membercount";
			public static final String createtime_s = "createtime";
			public static final String organizationid_s = "organizationid";
			public static final String master_s = "master";
			
		}

		/**
		 * list_ja reads "organizationlist", the same literal as
		 * GetOrganizationList.organizationlist_ja.
		 */
		public static final class GetOfficialOrganizationList {
			public static final String list_ja = "organizationlist";
		}

		/**
		 * Unlike the detail item above, each list entry also carries belong, read as an int.
		 */
		public static final class GetOfficialOrganizationListItem {
			public static final String organizationiconurl_s = "organizationiconurl";
			public static final String organizationname_s = "organizationname";
			public static final String membercount_s = "membercount";
			public static final String master_s = "master";
			public static final String organizationid_s = "organizationid";
			public static final String belong_i = "belong";
		}

		public static final class GetOrganizationDetail {
			public static final String organizationinfo_jo = "organizationinfo";
			public static final String memberlist_ja = "memberlist";
		}

		public static final class GetOrganizationList {
			public static final String organizationlist_ja = "organizationlist";
		}

		public static final class GetPersonalInfo {
			public static final String personalinfo_jo = "personalinfo";
		}

		public static final class GetTeacherByDepartment {
			public static final String teacherlist_ja = "teacherlist";
		}

		public static final class GetTeacherBySearch {
			public static final String teacherlist_ja = "teacherlist";
		}

		public static final class GetWorktypeList {
			public static final String worktypelist_ja = "worktypelist";
		}

		/**
		 * groupcoverurl_s reads "cover", and masterids is read as an array while owner is a single
		 * string.
		 */
		public static final class GroupDetail {
			public static final String masterids_ja = "masterids";
			public static final String description_s = "description";
			public static final String memberlist_ja = "memberlist";
			public static final String groupname_s = "groupname";
			public static final String groupcoverurl_s = "cover";
			public static final String groupiconurl_s = "groupiconurl";
			public static final String owner_s = "owner";
		}

		public static final class GroupSetting {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * grpsettings is read as an array.
		 */
		public static final class GroupStatus {
			public static final String grpsettings_ja = "grpsettings";
		}

		public static final class HandleInviteToJoinGroup {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class HandleMakeFriend {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * hasthumbnailimg, browsecount and issave are ints; the issave key also appears, as an
		 * int, in CheckSaving.
		 */
		public static final class HeadlineNewsItem {
			public static final String newsid_s = "newsid";
			public static final String newstitle_s = "newstitle";
			public static final String publishtime_s = "publishtime";
			public static final String hasthumbnailimg_i = "hasthumbnailimg";
			public static final String imgurl_s = "imgurl";
			public static final String detailurl_s = "detailurl";
			public static final String browsecount_i = "browsecount";
			public static final String issave_i = "issave";
		}

		/**
		 * The literal reads "shangquandetail" and is read as an object.
		 */
		public static final class HezuoShanquanDetail {
			public static final String shangquandetail_jo = "shangquandetail";
		}

		public static final class HezuoShanquanList {
			public static final String shangquanlist_ja = "shangquanlist";
		}

		public static final class HezuoShanquanTypeList {
			public static final String typelist_ja = "typelist";
		}

		/**
		 * hothuodonglist reads "atlist", so the field name does not match the literal, and it
		 * carries no type suffix.
		 */
		public static final class HotHuodongList {
			public static final String hothuodonglist = "atlist";
		}

		public static final class HuodongBaomingOrGuanzhu {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		/**
		 * The two keys read "huodonglist" and "objdata"; the second has no type suffix, so its
		 * type follows the payload.
		 */
		public static final class HuodongList {
			public static final String huodonglist_ja = "huodonglist";
			public static final String huodonglist_serch = "objdata";
		}

		public static final class HuodongSearchByName {
			public static final String huodonglist_ja = "huodonglist";
		}

		public static final class HuodongTypes {
			public static final String huodongtypes_ja = "huodongtypes";
		}

		/**
		 * infoCategory_ja reads "category", not "infocategory".
		 */
		public static final class InfoCategory {
			public static final String infoCategory_ja = "category";
		}

		public static final class InfoCategoryItem {
			public static final String categoryid_s = "categoryid";
			public static final String categoryname_s = "categoryname";
		}

		public static final class InviteToJoinGroup {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}

		public static final class JifenZhidu {
			public static final String zhidulist_ja = "zhidulist";
		}

		public static final class Jifenqingdan {
			public static final String qingdanlist_ja = "qingdanlist";
		}

		public static final class JoinGroup {
			public static final String response_s = "response";
			public static final String failmsg_s = "failmsg";
		}
	}

	// Keys of the data handed between screens
	public static final class data {

		/**
		 * Unlike the bean keys, these fields are static but not final. They are therefore not
		 * compile-time constants, and each is read from this class at run time. Each literal is
		 * the key under which one value is passed.
		 */
		public static final class editImage {
			public static String type_i = "type";
			public static String image_b = "image";
			/**
			 * catagray_i reads "cata", a shorter literal than its field name.
			 */
			public static String catagray_i = "cata";
		}
	}
}
