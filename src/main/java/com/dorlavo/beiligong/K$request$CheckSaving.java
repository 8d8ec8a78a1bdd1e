package com.dorlavo.beiligong;

// 检查指定id的罚面 状态（找人 群组） 0 未验证 1已打赏 2未打赏
	public final class K$request$CheckSaving{
		/**
		 * newsid_s is the only request-specific key, and the userid and token pair follows it.
		 */
		public final static String newsid_s = "newsid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
