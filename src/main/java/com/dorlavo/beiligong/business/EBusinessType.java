package com.dorlavo.beiligong.business;

import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.model.SimpleModel;

import unnamed.ListParams;

/**
 * 业务类型枚举
 */
public enum EBusinessType {
	// 用户注册
	UserRegister(null),
	// 好友列表
	GetFriendsList(null),
	// 群聊列表
	GetGroupList(null),
	// 部门列表
	GetDepartmentList(null),
	// 部门班级列表
	GetClassByDepartment(null),
	// 搜索班级列表
	GetClassBySearch(null),
	// 特定班级成员列表
	GetClassDetail(null),
	// 班级课表
	GetCourseList(null),
	// 获取部门老师列表
	GetTeacherByDepartment(null),
	// 搜索老师列表
	GetTeacherBySearch(null),
	// 获取小友圈地区
	GetAreaList(null),
	// 获取工作内容
	GetWorktypeList(null),
	// 获取小友圈组织接口
	GetOrganizationList(null),
	// 获取组织列表详情
	GetOrganizationDetail(null),
	// 获取组织广播
	GetCommunityList(null),
	// 获取组织广播详情
	GetCommunityDetail(null),
	// 小友圈同学搜索
	SchoolmateSearch(null),
	// 获取官方组织列表
	GetOfficialOrganizationList(null),
	// 获取官方组织详情
	GetOfficialOrganizationDetail(null),
	// 获取官方组织广播列表
	GetOfficialOrganizationBroadcast(null),
	// 官方组织广播
	PublishOfficialOrganizationBroadcast(null),
	// 校验现用组织和想新建组织的区域和工作内容
	CheckAreaAndWorktype(null),
	// 组织成员搜索
	OrganizationMemberSearch(null),
	// 获取头条新闻
	GetHeadlineNews(null),
	// 获取一般新闻
	GetGeneralNews(null),
	// 设置新闻收藏/取消收藏
	FavouriteNews(null),
	// 新闻资讯分类
	InfoCategory(null),
	// 获取省钱列表
	CheckSaving(null),
	// 获取捐赠排行
	DonationRank(null),
	// 获取捐赠动态列表
	DonationDetailList(null),
	// 获取捐赠项目
	GetDonationProject(null),
	// 捐赠确认
	ApplyDonationProject(null),
	// 共享地址
	ShareAddress(null),
	// 校园活动
	HuodongList(null),
	// 活动分类条目
	HuodongTypes(null),
	// 关键词/@ 获取好友列表
	KeyWordsSearchAt(null),
	// 获取活动详情
	HuodongDetail(null),
	// 报名/关注接口
	HuodongBaomingOrGuanzhu(null),
	// 某月的活动
	CurrentMonthHuodongList(null),
	// 某日的活动
	CurrentDayHuodongList(null),
	// 附近小友
	NearbyXiaoyou(null),
	// 获取职位类型
	TypeList(null),
	// 搜索职位列表或热门职位
	PostionSearchList(null),
	// 获取职位详情
	PostionDetail(null),
	// 申请职位
	shenqingzhiwei(null),
	// 发布招聘
	publishzhaoping(null),
	// 职位书信列表
	ZhiweiShuxinList(null),
	// 个人资料
	GetPersonalInfo(null),
	// 修改个人资料
	ModifyPersonInfo(null),
	// 修改密码
	ModifyPasswd(null),
	// 上传头像
	PersonPicUpload(null),
	// 获取消费/省钱/新闻收藏列表
	GetFavouriteList(null),
	// 获取消费/省钱/活动收藏列表
	GetFavouriteList2(null),
	// 取消新闻收藏/取消省钱收藏
	DelFavouriteNews(null),
	// 意见反馈
	CustomerFeedback(null),
	// 推送设置
	PushSetting(null),
	// 查询推送设置
	PushStatus(null),
	// 设置聊天信息
	ChatSetting(null),
	// 查询聊天设置
	ChatStatus(null),
	// 群性质设置
	GroupSetting(null),
	// 查询群性质设置
	GroupStatus(null),
	// 消息免打扰
	DisturbSetting(null),
	// 查询免打扰设置
	DisturbStatus(null),
	// 手机通讯录同步
	ContactsSetting(null),
	// 查询通讯录同步
	ContactsStatus(null),
	// 评论提醒设置
	CommentSetting(null),
	// 查询评论提醒
	CommentStatus(null),
	// 检查更新
	CheckVersion(null),
	// 找回密码
	FindPasswd(null),
	// 关于
	About(null),
	// 修改用户昵称
	ModifyUserName(null),
	// 重置密码
	ResetPasswd(null),
	// 修改学生信息
	ModifyEducationInfo(null),
	// 获取学生信息
	GetEducationInfo(null),
	// 根据院系获取专业
	GetMajorByDepartment(null),
	// 根据专业获取班级
	GetClassByMajor(null),
	// 加好友
	MakeFriend(null),
	// 处理友加好友
	HandleMakeFriend(null),
	// 加入购物车
	AddToShoppingCar(null),
	// 加入群
	JoinGroup(null),
	// 邀请加群
	InviteToJoinGroup(null),
	// 群成员删除
	DelGroupMember(null),
	// 处理加群邀请
	HandleInviteToJoinGroup(null),
	// 离开群
	QuitGroup(null),
	// 创建群聊
	CreateGroup(null),
	// 退出群
	DelGroup(null),
	// 获取群详细信息
	GroupDetail(null),
	// 修改群资料
	ModifyGroupInfo(null),
	// 删除好友
	DelFriend(null),
	// 登录
	Login(null),
	// 退出登录
	LogOut(null),
	// 文件上传
	FileUpload(null),
	// 过滤词
	WordFilter(null),
	// 朋友圈表情
	DiscussIcon(null),
	// 校友风采图片
	XuexiaoPhotoList(null),
	// 上传图片
	AskForCollect(null),
	// 获取调查列表
	OnlineDiaochaList(null),
	// 获取调查详情
	OnlineDiaochaDetail(null),
	// 月活动表界面
	CurrentMonthWodeHuodongList(null),
	// 我的活动列表
	MyHuodongList(null),
	// 提交调查
	OnlineDiaochaSubmit(null),
	// 用户小友卡
	WodeXiaoyouCard(null),
	// 合作闪券类型列表
	HezuoShanquanTypeList(null),
	// 合作闪券列表
	HezuoShanquanList(null),
	// 合作闪券详情
	HezuoShanquanDetail(null),
	// 申请小友卡
	Shenqingxiaoyouka(null),
	// 我的日程日表
	CurrentDayWodeHuodongList(null),
	// 是否申请或更新小友卡
	IsShenqingxiaoyouka(null),
	// 广告列表
	AdList(null),
	// 志清春列表
	ZhiqingchunList(null),
	// 小红点提醒
	RedPointNotice(null),
	// 更改分面
	FenmianUpload(null),
	// 相册列表
	PhotoList(null),
	// 打招呼
	Dazhaohu(null),
	// 清除缓存
	ClearLocale(null),
	// 相册详情
	PhotoDetail(null),
	// 相册开关
	SimiSetting(null),
	// 点赞
	PhotoZanManage(null),
	// 删除图片
	DeletePhotoDetail(null),
	// 图片评论
	Comment(null),
	// 删除图片评论
	DeletePhotoComment(null),
	// 查看隐私相册
	LookPhotoAndContent(null),
	// 查看我参与的积分
	MyJifen(null),
	// 不让谁看我的相册
	ManageCannotLookMyPhoto(null),
	// 查询不让谁看我的相册的列表
	CannotLookMyPhotoList(null),
	// 删除相册组
	DeleteGroup(null),
	// 我公开的相册组列表
	MyPhotoGroupList(null),
	// 踢人，拉人，把相册加为隐私
	ManagePhotoGroupMember(null),
	// 添加相册组
	AddPhotoGroup(null),
	// 更改分面删除本地缓存
	UploadLocale(null),
	// 积分详细
	Jifenqingdan(null),
	// 积分制度
	JifenZhidu(null),
	// 发布相片
	PublishPhoto(null),
	// 查看评论列表
	PhotoNewCommentList(null),
	// 回复评论
	PhotoNewCommentBack(null),
	// 个人资料
	GetPersonalInfo2(null),
	// 我的好友&同学列表
	MyFriendandClassmateList(null),
	// 创建群
	CreateQun(null),
	// 查询和自己有关的朋友圈
	GetDynamicList(null),
	// 添加朋友圈评论
	AddDynamicComment(null),
	// 删除朋友圈
	DeleteDynamic(null),
	// 点赞朋友圈
	DynamicPraiseManage(null),
	// 获得一条朋友圈的详情
	GetDynamicInfo(null),
	// 删除朋友圈评论
	DeleteDynamicComment(null),
	// 星级社区
	GetStarCommunity(null),
	// 同意或拒绝加入小组
	HandleJoinGroup(null),
	// 查询一个小组的朋友圈
	QueryGroupDynamicList(null),
	// 查看小组活动列表
	QueryGroupActivityList(null),
	// 此接口是星级圈的新接口，用来查询所有小友圈
	GetAllGroupList(null),
	// 设置管理员
	SetManager(null),
	// 我要赚取积分
	GetQiuzhuUrl(null);

	// 请求成功后返回的对象
	private Class<? extends BaseModel> modelClazz = SimpleModel.class;

	/**
	 * Every constant passes null, so all of them build a SimpleModel; passing a BaseModel subclass
	 * changes the model built for that type only.
	 */
	private EBusinessType(Class<? extends BaseModel> modelClazz) {
		// Null keeps the SimpleModel default instead of overwriting the field with null.
		if (modelClazz != null) {
			this.modelClazz = modelClazz;
		}
	}

	/**
	 * 创建Model接口，回调为默认
	 */
	public final <M extends BaseModel> M createModel(IBusinessHandle handle) {
		// Local params are passed to init as null.
		return createModel(handle, null);
	}

	/**
	 * 创建Model接口，回调改为自定义
	 */
	@SuppressWarnings("unchecked")
	public final <M extends BaseModel> M createModel(IBusinessHandle handle,
			ListParams localParams) {
		// newInstance needs an accessible no-argument constructor on the model class; exceptions
		// thrown by that constructor itself propagate unchanged, including checked ones.
		try {
			// Unchecked cast: M is chosen by the caller, so a mismatch with modelClazz shows up as
			// a ClassCastException where the result is assigned.
			M model = (M) modelClazz.newInstance();
			// init runs before the model is returned, binding it to this type, the handle and the
			// local params.
			model.init(this, handle, localParams);
			return model;
		} catch (InstantiationException e) {
			// Failures are only printed, so the method returns null and callers must check for it.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only when instantiation failed.
		return null;
	}
}
