package com.dorlavo.beiligong;


/**
 *	存储各个页面跳转时用的key
 */
public final class PageDataKey {
	public final static String juankuangLiushui = "";
	public final static String noticeGonggao = "";
	public final static String PsersonHomePage = "";
	public final static String addActivityContent = "";
	public final static String login = "com.dorlavo.beiligong.view.LoginActivity";
	public final static String registerActivity = "com.dorlavo.beiligong.view.RegisterActivity";
	public final static String AgreementActivity = "com.dorlavo.beiligong.view.AgreementActivity";
	public final static String editRegisterInfoActivity = "com.dorlavo.beiligong.view.EditRegisterInfoActivity";
	public final static String setVisibleActivity = "com.dorlavo.beiligong.view.found.SetVisibleActivity";
	public final static String passwordChange = "com.dorlavo.beiligong.view.me.ChangePwdActivity";
	public final static String findPassword = "com.dorlavo.beiligong.view.FindBackPwdActivity";
	public final static String chongzhiPassword = "com.dorlavo.beiligong.view.ResetPwdActivity";
	public final static String educationInfo = "com.dorlavo.beiligong.view.me.EducautionInfoActivity";
	public final static String editEducationInfoActivity = "com.dorlavo.beiligong.view.me.EditEducationInfoActivity";
	public final static String noticePublishActivity = "com.dorlavo.beiligong.view.cantacts.xiaoyou.NoticePublishActivity";
	public final static String inputApplyInfo = "com.dorlavo.beiligong.view.me.InputApplyInfoActivity";
	public final static String schoolFriendsClubDetailActivity = "com.dorlavo.beiligong.view.cantacts.xiaoyou.SchoolFriendsClubDetailActivity";
	public final static String NoticeDetailActivity = "com.dorlavo.beiligong.view.cantacts.xiaoyou.NoticeDetailActivity";
	public final static String editEducationInputActivity = "com.dorlavo.beiligong.view.me.EditEducationInputActivity";
	public final static String userNameChangeActivity = "com.dorlavo.beiligong.view.me.UserNameChangeActivity";
	public final static String schoolClubMemberListActivity = "com.dorlavo.beiligong.view.cantacts.xiaoyou.SchoolClubMemberListActivity";
	public final static String donationPageActivity = "com.dorlavo.beiligong.view.found.DonationPageActivity";
	public final static String phoneDonationStyleActivity = "com.dorlavo.beiligong.view.found.PhoneDonationStyleActivity";
	public final static String phoneMsgDoantionActivity = "com.dorlavo.beiligong.view.found.PhoneMsgDoantionActivity";
	
	public final static String main = "com.dorlavo.beiligong.view.MainActivity";
	public final static String huihua = "com.dorlavo.beiligong.view.huihua.MessageActivity";
	public final static String selectContact = "com.dorlavo.beiligong.view.cantacts.CantactsSelectActivity";
	public final static String cantactsSelectQun = "com.dorlavo.beiligong.view.cantacts.group.CantactsSelectQunActivity";
	public final static String cantactsSelectZu = "com.dorlavo.beiligong.view.cantacts.group.CantactsSelectZuActivity";
	public final static String messageNotify = "com.dorlavo.beiligong.view.huihua.SystemMessageActivity";
	public final static String chat = "com.dorlavo.beiligong.view.huihua.ChatActivity";
	public final static String groupChat = "com.dorlavo.beiligong.view.huihua.GroupChatActivity";
	public final static String qunMemberSelect = "com.dorlavo.beiligong.view.huihua.QunMemberSelectActivity";
	public final static String checkPhotoVisibleGroup = "com.dorlavo.beiligong.view.me.CheckPhotoVisibleGroupActivity";
	public final static String dazhaohu = "com.dorlavo.beiligong.view.found.DazhaohuActivity";
	public final static String sendDazhaohu = "com.dorlavo.beiligong.view.found.SendDazhaohuActivity";
	public final static String notShareMyPhotos = "com.dorlavo.beiligong.view.me.CannotLookPhotoMemberActivity";	
	public final static String groupSetting = "com.dorlavo.beiligong.view.me.GroupChatNotifyActivity";	
	public final static String chatDetail = "com.dorlavo.beiligong.view.huihua.ChatDetailActivity";	
	public final static String applyJsonDetail = "com.dorlavo.beiligong.view.huihua.FriendToApplyDetail";
	public final static String contact = "com.dorlavo.beiligong.view.cantacts.CantactsActivity";
	public final static String search = "com.dorlavo.beiligong.view.cantacts.xiaoyou.SearchActivity";
	public final static String schoolClubSearch = "com.dorlavo.beiligong.view.cantacts.xiaoyou.SchoolClubSearchActivity";
	public final static String newFriends = "com.dorlavo.beiligong.view.huihua.FriendToApplyActivity";
	public final static String alumni = "com.dorlavo.beiligong.view.cantacts.xiaoyou.XiaoYouActivity";
	public final static String classMain = "com.dorlavo.beiligong.view.cantacts.xiaoyou.BanJiActivity";
	public final static String classDetail = "com.dorlavo.beiligong.view.cantacts.xiaoyou.BanJiDetailActivity";
	public final static String chooseResult = "com.dorlavo.beiligong.view.cantacts.xiaoyou.FiltrateActivity";
	public final static String teacherMain = "com.dorlavo.beiligong.view.cantacts.xiaoyou.TeacherActivity";
	public final static String alumniHui = "com.dorlavo.beiligong.view.cantacts.xiaoyou.SchoolFriendsActivity";
	public final static String schoolShetuan = "com.dorlavo.beiligong.view.cantacts.xiaoyou.SheTuanActivity";
	public final static String cantactsQun = "com.dorlavo.beiligong.view.cantacts.group.CantactsQunActivity";
	public final static String createQun = "com.dorlavo.beiligong.view.cantacts.group.CreateQunActivity";
	public final static String editCreateQunInfoActivity = "com.dorlavo.beiligong.view.cantacts.group.EditCreateQunInfoActivity";
	public final static String selectQunCity = "com.dorlavo.beiligong.view.cantacts.group.SelectQunCityActivity";
	public final static String selectQunMark = "com.dorlavo.beiligong.view.cantacts.group.SelectMarkActivity";
	public final static String qunDetail = "com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity";
	public final static String addDongtai = "com.dorlavo.beiligong.view.cantacts.group.AddDontaiActivity";
	public final static String addPost = "com.dorlavo.beiligong.view.cantacts.group.AddPostActivity";
	public final static String addAction = "com.dorlavo.beiligong.view.cantacts.group.AddActivityActivity";
	public final static String personCard = "com.dorlavo.beiligong.view.cantacts.group.PersonCardActivity";
	public final static String groupManager = "com.dorlavo.beiligong.view.cantacts.group.GroupManageActivity";
	public final static String answerDongtai = "com.dorlavo.beiligong.view.cantacts.group.AnswerDongtaiActivity";
	public final static String postDetail = "com.dorlavo.beiligong.view.cantacts.group.PostDetail";
	public final static String groupDetail = "com.dorlavo.beiligong.view.cantacts.group.CantactsGroupDetailActivity";
	public final static String groupMember = "com.dorlavo.beiligong.view.cantacts.group.GroupMemberSelectActivity";
	public final static String alterGroup = "com.dorlavo.beiligong.view.cantacts.group.CantactsGroupEditActivity";
	public final static String editGroupDetail = alterGroup;
	public final static String taolunzhuEdit = alterGroup;
	
	public final static String cantactsZu = "com.dorlavo.beiligong.view.cantacts.group.CantactsZuActivity";
	public final static String updateGroup = "com.dorlavo.beiligong.view.cantacts.group.UpdateGroupActivity";
	public final static String beiligong = "com.dorlavo.beiligong.view.beiligong.BeiligongActivity";
	public final static String shanghaishifan_9gongge = "com.dorlavo.beiligong.view.beiligong.ShangHaiShiFan9gonggeActivity";
	public final static String shanghaishifan_listing = "com.dorlavo.beiligong.view.beiligong.ShangHaiShiFanListingActivity";
	public final static String huodongActivity = "com.dorlavo.beiligong.view.found.HuodongActivity";
	public final static String seekHelp = "com.dorlavo.beiligong.view.beiligong.SeekHelpActivity";
	public final static String publicHelp = "com.dorlavo.beiligong.view.beiligong.PublicHelpActivity";
	public final static String zixunDetail = "com.dorlavo.beiligong.view.beiligong.DetailActivity";
	public final static String myCard = "com.dorlavo.beiligong.view.me.MyCardActivity";
	public final static String apply_card = "com.dorlavo.beiligong.view.me.ApplyCardActivity";
	public final static String business = "com.dorlavo.beiligong.view.me.BusinessActivity";
	public final static String businessDetail = "com.dorlavo.beiligong.view.me.BusinessDetailsActivity";
	public final static String advertise = "com.dorlavo.beiligong.view.me.AdvertisingActivity";
	public final static String adsDetail = "com.dorlavo.beiligong.view.me.AdsDetailActivity";
	public final static String favoriteNewsView = "com.dorlavo.beiligong.view.me.FavoriteNewsView";
	public final static String find = "com.dorlavo.beiligong.view.found.FoundActivity";
	public final static String toYouth = "com.dorlavo.beiligong.view.found.youth.YouthActivity";
	public final static String CheckBigImgeActivity = "com.dorlavo.beiligong.view.found.youth.CheckBigImgeActivity";
	public final static String foundYouthDialog = "com.dorlavo.beiligong.view.found.FoundYouthDialogActivity";
	public final static String newsActivity = "com.dorlavo.beiligong.view.found.NewsActivity";
	public final static String schoolAlbum = "com.dorlavo.beiligong.view.found.SchoolAlbumActivity";
	public final static String alumniGongyi = "com.dorlavo.beiligong.view.found.XiaoyouGongyiActivity";
	public final static String juankuang = "com.dorlavo.beiligong.view.found.DonationActivity";
	public final static String juangkuangDetail = "com.dorlavo.beiligong.view.found.ProjectsDetailActivity";
	public final static String onlineShenqing = "com.dorlavo.beiligong.view.found.OnlineApplyActivity";
	public final static String juankuangShuoming = "com.dorlavo.beiligong.view.found.DonationSayActivity";
	public final static String nearbyAlumni = "com.dorlavo.beiligong.view.found.NearbyAlumeActivity";
	public final static String BANK_ACTIVITY = "com.dorlavo.beiligong.view.found.bank.BankActivity";
	public final static String PublishActivity = "com.dorlavo.beiligong.view.found.bank.PublishActivity";
	public final static String ZhaoPinActivity = "com.dorlavo.beiligong.view.found.bank.zhaopin.ZhaoPinActivity";
	public final static String SearchCityActivity = "com.dorlavo.beiligong.view.found.bank.city.SearchCityActivity";
	public final static String PostionActivity = "com.dorlavo.beiligong.view.found.bank.position.PostionActivity";
	public final static String HangyeActivity = "com.dorlavo.beiligong.view.found.bank.hangye.HangyeActivity";
	public final static String SearchResultActivity = "com.dorlavo.beiligong.view.found.bank.SearchResultActivity";
	public final static String PostionDetilActivity = "com.dorlavo.beiligong.view.found.bank.PostionDetilActivity";
	public final static String onlineSurvey = "com.dorlavo.beiligong.view.found.OnlineSurveyActivity";
	public final static String onlineSurveyDetail = "com.dorlavo.beiligong.view.found.OnlineSurveyDetailActivity";
	public final static String shareToFriend = "com.dorlavo.beiligong.view.found.ShareToFriendActivity";
	public final static String starClub = "com.dorlavo.beiligong.view.found.StarClubActivity";
	public final static String clubMember = "com.dorlavo.beiligong.view.found.MemberActivity";
	public final static String qunMember = "com.dorlavo.beiligong.view.cantacts.group.MemberActivity"; 

	public final static String me = "com.dorlavo.beiligong.view.me.MeActivity";
	public final static String teacherDetail = "com.dorlavo.beiligong.view.me.UserInfoActivity";
	public final static String myInfo = "com.dorlavo.beiligong.view.me.UserInfoActivity";
	public final static String infoChange = "com.dorlavo.beiligong.view.me.InfoChangeActivity";
	public final static String myPhoto = "com.dorlavo.beiligong.view.me.PhotoListActivity";
	public final static String peopleInfo = "com.dorlavo.beiligong.view.cantacts.PersonalDetailInfoActivity";
	public final static String publicTextActivity = "com.dorlavo.beiligong.view.found.PublicTextActivity";
	public final static String addPhotoActivity = "com.dorlavo.beiligong.view.found.AddPhotoActivity";
	public final static String editImage = "com.dorlavo.beiligong.view.me.EditImageActivity";
	public final static String addPhotoImageScanActivity = "com.dorlavo.beiligong.view.found.AddPhotoImageScanActivity";
	public final static String photoListActivity = "com.dorlavo.beiligong.view.me.PhotoListActivity";
	public final static String textAlbumActivity = "com.dorlavo.beiligong.view.me.TextAlbumActivity";
	public final static String imageAndTextAlbumActivity = "com.dorlavo.beiligong.view.me.ImageAndTextAlbumActivity";
	public final static String bigimagescan = "com.dorlavo.beiligong.view.widget.BigImageScanActivity";
	public final static String bigimagescanone = "com.dorlavo.beiligong.view.widget.BigImageScanOneActivity";
	public final static String schoolAlbumDetail = "com.dorlavo.beiligong.view.found.SchoolAlbumDetailActivity";
	public final static String schoolPictureScan = "com.dorlavo.beiligong.view.found.SchoolPictrueScanActivity";
	public final static String myPhotosGroup = "com.dorlavo.beiligong.view.me.MyPhotosGroupActivity";
	public final static String createPhotoGroup = "com.dorlavo.beiligong.view.me.CreatePhotoGroupActivity";
	public final static String editPhotoGroupName = "com.dorlavo.beiligong.view.me.EditPhotoGroupNameActivity";
	public final static String bigImageScanActivity = "com.dorlavo.beiligong.view.widget.BigImageScanActivity";
	
	public final static String mineHuodong = "com.dorlavo.beiligong.view.me.MineHuodongActivity";
	public final static String huodongDetailActivity = "com.dorlavo.beiligong.view.found.HuodongDetailActivtiy";
	public final static String baomingPeopleListActivty = "com.dorlavo.beiligong.view.found.BaomingPeopleListActivty";
	public final static String riliHuodongSearchActivity = "com.dorlavo.beiligong.view.found.RiliHuodongSearchActivity";
	public final static String riliActivity = "com.dorlavo.beiligong.view.found.RiliActivity";
	

	public final static String favor = "com.dorlavo.beiligong.view.me.MyFavoritesActivity";
	public final static String favorite_photo_scan = "com.dorlavo.beiligong.view.me.FavoritePhotoScanActivity";
	public final static String myFavoritesActivity = "com.dorlavo.beiligong.view.me.MyFavoritesActivity";
	public final static String myAccumulate = "com.dorlavo.beiligong.view.me.MyAccumulate";
	public final static String jifenDetail = "com.dorlavo.beiligong.view.me.JifenDetailActivity";
	public final static String pointsLawActivity = "com.dorlavo.beiligong.view.me.PointsLawActivity";
	public final static String jifenHistoryActivity = "com.dorlavo.beiligong.view.me.JifenHistoryActivity";
	
	public final static String shezhi = "com.dorlavo.beiligong.view.me.MoreActivity";
	public final static String tixingSetting = "com.dorlavo.beiligong.view.me.MsgNotifyActivity";
	public final static String yinshiSetting = "com.dorlavo.beiligong.view.me.PrivaceSettingActivity";
	public final static String pwdOrNameModifyActivity = "com.dorlavo.beiligong.view.me.PwdOrNameModifyActivity";
	public final static String yijianFankui = "com.dorlavo.beiligong.view.me.FeedBackActivity";
	public final static String about = "com.dorlavo.beiligong.view.me.AboutUsActivity";
	public final static String MeSetting = "com.dorlavo.beiligong.view.me.MeSettingActivity";
	
	public final static String GuideView = "com.dorlavo.beiligong.view.GuideViewActivity";
	public final static String DonationWeb = "com.dorlavo.beiligong.view.found.DonationWebActivity";
	
	public final static String ShangShiFanFengCai = "com.dorlavo.beiligong.view.beiligong.ShangShiFanFengCai";
	public final static String ShangShiFanNewsTop = "com.dorlavo.beiligong.view.beiligong.ShangShiFanNewsTop";
	public final static String ShangShiFanHuoDong = "com.dorlavo.beiligong.view.beiligong.ShangShiFanHuoDong";
	public final static String Positiong = "com.dorlavo.beiligong.view.me.PositionActivity";
	
}
