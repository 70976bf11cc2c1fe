/*
 * Synchronizes chat conversations from buffered sync responses: it gathers every conversation
 * entry, merges entries that share a target key into one ConvSyncTask per key, and runs each task.
 * A task checks that the same user is still logged in, finds or creates the local single or group
 * conversation, keeps only message ids not yet stored, and hands them to the chat message task
 * manager, reporting a result code to the shared sync listener. Base-class state (responseMap,
 * latestMsgId, userId, taskManager, requestCounter) is reset and rebuilt on each startSync, and
 * syncConversation later persists the latest message id only if the user has not changed.
 */
package cn.jpush.im.android.helpers.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.helpers.SyncNotifier;
import cn.jpush.im.android.network.proto.SyncProto.ConvInfo;
import cn.jpush.im.android.network.proto.SyncProto.MsgInfo;
import cn.jpush.im.android.network.proto.SyncProto.SyncResponse;
import cn.jpush.im.android.protocol.request.Packet;
import cn.jpush.im.android.tasks.GetChatMsgTaskMng;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConversationSyncer extends BaseSyncer {
	private static final String[] STRINGS;

	// decodes the obfuscated log strings
	static {
		// Fills a three-slot array one string per pass: stage starts at -1, so slot 0 is stored
		// first, then stage 0 stores slot 1, and stage 1 stores slot 2 and publishes the array
		// before leaving the outer loop.
		String[] decoded = new String[3];
		String encoded = "";
		int stage = -1;
		int index = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length;
			int size = length = chars.length;
			int pos = 0;
			int pending;
			if (size <= 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int next = pos;
					while (true) {
						char ch = chars[pos];
						int keyIndex = next % 5;
						// Each character is XORed in place with one of five key values chosen by
						// its position modulo 5.
						chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 5 : 19 : 76 : 1 : 86));
						next++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = next;
					pending = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					if (stage != 0) {
						if (stage == 1) {
							decoded[index] = value;
							STRINGS = decoded;
							break outer;
						}
						decoded[index] = value;
						encoded = "";
						stage = 0;
						index = 1;
					} else {
						decoded[index] = value;
						encoded = "";
						stage = 1;
						index = 2;
					}
					break;
				}
				pending = 1;
			}
		}
	}

	private ConversationSyncer() {
		// Hands the chat message task manager singleton to the base class, which exposes it as
		// taskManager for the requests issued in syncMessages.
		super(GetChatMsgTaskMng.getInstance());
	}

	private static ConversationSyncer instance;

	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first callers cannot
	 * build two syncers with separate state.
	 */
	public synchronized static ConversationSyncer getInstance() {
		if (instance == null) {
			instance = new ConversationSyncer();
		}
		return instance;
	}

	/**
	 * Keyed by the target key from each ConvInfo; insertion order is kept, so tasks run in the
	 * order their keys first appear, and a repeated key merges into the existing task instead of
	 * adding a second one.
	 */
	private Map<String, ConvSyncTask> conversationMap = new LinkedHashMap<String, ConvSyncTask>();

	@Override
	protected final int getServerId(Packet packet) {
		SyncResponse resp = (SyncResponse) packet.getPayload();
		return resp.getCount();
	}

	@Override
	protected final int getContentCount(Packet packet) {
		SyncResponse resp = (SyncResponse) packet.getPayload();
		if (resp.getConvs() == null) {
			return 0;
		}
		return resp.getConvs().getConvCount();
	}

	@Override
	protected final long fetchLatestMsgId(Packet packet) {
		SyncResponse resp = (SyncResponse) packet.getPayload();
		// A zero id in the packet is treated as absent, so the previously known latestMsgId is
		// returned unchanged.
		if (0L != resp.getLatestMsgId()) {
			latestMsgId = resp.getLatestMsgId();
		}
		return latestMsgId;
	}

	@Override
	protected final void startSync(BasicCallback listener) {
		super.startSync(listener);
		taskManager.clearCache();
		requestCounter.set(0);
		conversationMap.clear();
		for (Iterator iterator = responseMap.values().iterator(); iterator.hasNext();) {
			SyncResponse response = (SyncResponse) iterator.next();
			if (0L != response.getLatestMsgId()) {
				latestMsgId = response.getLatestMsgId();
			}
			for (ConvInfo convInfo : response.getConvs().getConvInfoList()) {
				String username = convInfo.getUsername().toStringUtf8();
				List<MsgInfo> list = convInfo.getMsgsList();
				List<MsgInfo> extraList = convInfo.getExtrasList();
				ConvSyncTask t = conversationMap.get(username);
				if (t != null) {
					t.addMessages(list);
					t.addExtraMessages(extraList);
				} else {
					t = new ConvSyncTask(username, list, extraList, syncListener);
					conversationMap.put(username, t);
				}
			}
		}
		setTaskCount(conversationMap.size());
		for (ConvSyncTask t : conversationMap.values()) {
			t.doSync();
		}
	}

	@Override
	protected final int getConversationCount() {
		return conversationMap.size();
	}

	@Override
	protected final void syncConversation(long latestMsgId) {
		// A different logged-in user means the sync belongs to an earlier session, so nothing is
		// stored or broadcast.
		if (userId != Timestamps.getCurrentUserId()) {
			Logger.w(STRINGS[0], STRINGS[1]);
			return;
		}
		Logger.d(STRINGS[0], STRINGS[2] + latestMsgId);
		// Persists the id under the current user first, then notifies listeners with the current
		// configuration.
		Timestamps.setLatestMsgId(Timestamps.getCurrentUserId(), latestMsgId);
		Context context = AppGlobals.context;
		SyncNotifier.notifyLatestMsgId(latestMsgId, ConfigChecker.getConfig());
	}

	@Override
	public final void reset() {
		// Also drops the per-key tasks so the next sync starts from an empty map.
		super.reset();
		conversationMap.clear();
	}

	/**
	 * One task per target key; it accumulates ordinary and extra message entries until doSync
	 * runs, then reports exactly one result code through the shared listener.
	 */
	private final class ConvSyncTask extends SyncTask {
		private static final String[] STRINGS;

		// decodes the obfuscated log strings
		static {
			// Fills eleven slots in order: stage -1 takes the default branch to store slot 0, each
			// case k stores slot k+1, and case 9 stores slot 10 and publishes the array.
			String[] decoded = new String[11];
			String encoded = "";
			int stage = -1;
			int index = 0;
			outer: while (true) {
				char[] chars = encoded.toCharArray();
				int length;
				int size = length = chars.length;
				int pos = 0;
				int pending;
				if (size <= 1) {
					pending = 1;
				} else {
					pending = 0;
				}
				while (true) {
					if (pending != 0) {
						int next = pos;
						while (true) {
							char ch = chars[pos];
							int keyIndex = next % 5;
							chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 2 : 69 : 77 : 84 : 16));
							next++;
							if (length != 0) {
								break;
							}
							pos = length;
						}
						pos = next;
						pending = 0;
						continue;
					}
					if (length <= pos) {
						String value = new String(chars).intern();
						switch (stage) {
							case 0:
								decoded[index] = value;
								encoded = "";
								stage = 1;
								index = 2;
								break;
							case 1:
								decoded[index] = value;
								encoded = "";
								stage = 2;
								index = 3;
								break;
							case 2:
								decoded[index] = value;
								encoded = "";
								stage = 3;
								index = 4;
								break;
							case 3:
								decoded[index] = value;
								encoded = "";
								stage = 4;
								index = 5;
								break;
							case 4:
								decoded[index] = value;
								encoded = "";
								stage = 5;
								index = 6;
								break;
							case 5:
								decoded[index] = value;
								encoded = "";
								stage = 6;
								index = 7;
								break;
							case 6:
								decoded[index] = value;
								encoded = "";
								stage = 7;
								index = 8;
								break;
							case 7:
								decoded[index] = value;
								encoded = "";
								stage = 8;
								index = 9;
								break;
							case 8:
								decoded[index] = value;
								index = 10;
								encoded = "";
								stage = 9;
								break;
							case 9:
								decoded[index] = value;
								STRINGS = decoded;
								break outer;
							default:
								decoded[index] = value;
								encoded = "";
								stage = 0;
								index = 1;
								break;
						}
						break;
					}
					pending = 1;
				}
			}
		}

		private List<MsgInfo> msgList;
		private List<MsgInfo> extraMsgList;

		ConvSyncTask(String username, List<MsgInfo> list,
				List<MsgInfo> extraList, Listener callback) {
			super(username, callback);
			// Copied into new ArrayLists so addMessages and addExtraMessages can append later
			// without touching the response's own lists.
			msgList = new ArrayList<MsgInfo>(list);
			extraMsgList = new ArrayList<MsgInfo>(extraList);
		}

		final void addMessages(List<MsgInfo> list) {
			// A null list is ignored, leaving the accumulated messages as they were.
			if (list != null) {
				msgList.addAll(list);
			}
		}

		final void addExtraMessages(List<MsgInfo> list) {
			if (list != null) {
				extraMsgList.addAll(list);
			}
		}

		@Override
		protected final void doSync() {
			// Fails with 871300 when nobody is logged in (id 0) or the user differs from the one
			// this sync started for.
			long myId = Timestamps.getCurrentUserId();
			if (0L == myId || userId != myId) {
				callback.report(871300);
				return;
			}
			String[] ids = targetKey.split("");
			Long pid = 0L;
			// The peer becomes the last part that differs from the user's own id; if every part
			// equals it, the conversation is with the user itself.
			if (ids.length > 1) { // single conversation
				for (String id : ids) {
					if (Long.parseLong(id) != myId) {
						pid = Long.parseLong(id);
					}
				}
				if (0L == pid) {
					pid = myId;
				}
				final Long targetUid = pid;

				UserChangeNotifier.getUserInfo(pid, new UserChangeNotifier.Callback(false)
				{
					@Override
					public final void gotResult(int responseCode, String responseDesc,
							List<String> value) {
						// A 898002 code or an empty or blank first name marks the peer as
						// unusable, and the task reports -100 instead of creating a conversation.
						boolean isExist = false;
						if (responseCode == 898002 ||
								value.isEmpty() || TextUtils.isEmpty(value.get(0))) {
							ConvSyncTask.this.callback.report(-100);
							return;
						}
						// isExist records whether a conversation was already present, so
						// syncMessages knows whether it may delete it when nothing new arrives; a
						// null lookup falls back to creating one with time 0.
						if (responseCode == 0 && !value.isEmpty()) {
							String targetId = value.get(0);
							String appkey = UserChangeNotifier.getAppKey(targetUid);
							ConversationImpl conversation =
									ConversationManager.getInstance()
											.getOrCreateSingleConversation(targetId, appkey);
							if (conversation == null) {
								conversation = ConversationManager.getInstance()
										.createConversationWithTime(
												ConversationType.single, targetId, appkey, null, 0L);
							} else {
								isExist = true;
							}
							syncMessages(ConvSyncTask.this.targetKey, conversation, isExist);
						} else {
							// Any other failure code from the user lookup is passed straight to
							// the listener.
							ConvSyncTask.this.callback.report(responseCode);
						}
					}
				});
			} else if (ids.length == 1) { // group conversation
				// Long.parseLong throws on a non-numeric part, which leaves this task without a
				// report.
				Long groupId = Long.parseLong(ids[0]);
				ConversationImpl conversation = ConversationManager.getInstance()
						.getOrCreateGroupConversation(groupId);
				boolean isExist = false;
				if (conversation == null) {
					conversation = ConversationManager.getInstance()
							.createConversationWithTime(ConversationType.group, ids[0], "", null, 0L);
				} else {
					isExist = true;
				}
				syncMessages(targetKey, conversation, isExist);
			}
		}

		private void syncMessages(final String targetKey,
				ConversationImpl conversation, final boolean isExist) {
			// Logs the target key and the sizes of both message lists.
			Logger.d(STRINGS[5], new StringBuilder(STRINGS[7]).append(targetKey)
					.append(STRINGS[1]).append(msgList.size()).append(
							STRINGS[6]).append(extraMsgList.size()).toString());
			// Checked again because this can run inside the asynchronous user lookup callback,
			// after a logout or user switch.
			if (userId != Timestamps.getCurrentUserId()) {
				Logger.w(STRINGS[5], STRINGS[4]);
				callback.report(871300);
				return;
			}
			// selfMsgIds collects ids of messages the current user sent, from both lists, and is
			// not passed through the new-id filter below.
			Collection<Long> selfMsgIds = new ArrayList<Long>();
			List<Long> msgIds = new ArrayList<Long>();
			List<Long> extraMsgIds = new ArrayList<Long>();
			if (msgList != null) {
				for (MsgInfo msg : msgList) {
					long msgId = msg.getMsgId();
					Logger.i(STRINGS[5], STRINGS[2] + msgId + STRINGS[10]
							+ msg.getCreateTime());
					msgIds.add(msgId);
					if (userId == msg.getFromUid()) {
						selfMsgIds.add(msgId);
					}
				}
			}
			if (extraMsgList != null) {
				for (MsgInfo msg : extraMsgList) {
					long msgId = msg.getMsgId();
					Logger.i(STRINGS[5], STRINGS[9] + msgId + STRINGS[3]
							+ msg.getCreateTime());
					extraMsgIds.add(msgId);
					if (userId == msg.getFromUid()) {
						selfMsgIds.add(msgId);
					}
				}
			}
			// The emptiness checks below read these lists after this call, so they depend on it
			// removing ids already stored.
			conversation.filterNewMsgIds(msgIds);
			conversation.filterNewMsgIds(extraMsgIds);
			// delete new created conversation if all messages are existed already
			if (msgIds.isEmpty() && extraMsgIds.isEmpty() && !isExist) {
				if (conversation.getType() == ConversationType.single) {
					JMessageClient.deleteSingleConversation(conversation.getTargetId(),
							conversation.getTargetAppKey());
				} else {
					JMessageClient.deleteGroupConversation(Long.parseLong(conversation.getTargetId()));
				}
				Logger.i(STRINGS[5], STRINGS[8]);
				callback.report(-100);
				return;
			} else if (msgIds.isEmpty() && extraMsgIds.isEmpty()) {
				Logger.i(STRINGS[5], STRINGS[0]);
				callback.report(-100);
				return;
			}
			// The token is read from tokenSupplier at request time; the callback reports the
			// manager's result code as this task's final result.
			taskManager.prepareToRequest(userId, tokenSupplier.get(),
					targetKey, new GetChatMsgTaskMng.GetMessageContentCallback() {
						private static final String[] STRINGS;

						// decodes the obfuscated log strings
						static {
							// Same three-slot fill as the outer class: slot 0, then slot 1, then
							// slot 2 before leaving the loop.
							String[] decoded = new String[3];
							String encoded = "";
							int stage = -1;
							int index = 0;
							outer: while (true) {
								char[] chars = encoded.toCharArray();
								int length;
								int size = length = chars.length;
								int pos = 0;
								int pending;
								if (size <= 1) {
									pending = 1;
								} else {
									pending = 0;
								}
								while (true) {
									if (pending != 0) {
										int next = pos;
										while (true) {
											char ch = chars[pos];
											int keyIndex = next % 5;
											chars[pos] = (char) (ch
													^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 54 : 95 : 62 : 97 : 60));
											next++;
											if (length != 0) {
												break;
											}
											pos = length;
										}
										pos = next;
										pending = 0;
										continue;
									}
									if (length <= pos) {
										String value = new String(chars).intern();
										if (stage != 0) {
											if (stage == 1) {
												decoded[index] = value;
												STRINGS = decoded;
												break outer;
											}
											decoded[index] = value;
											encoded = "";
											stage = 0;
											index = 1;
										} else {
											decoded[index] = value;
											encoded = "";
											stage = 1;
											index = 2;
										}
										break;
									}
									pending = 1;
								}
							}
						}

						@Override
						public final void gotResult(int responseCode, String responseDesc,
								GetChatMsgTaskMng.ConvEntity entity) {
							// Logs the code with the returned entity; only the code is forwarded,
							// the entity is not used further here.
							Logger.i(STRINGS[0], STRINGS[1] + responseCode
									+ STRINGS[2] + entity);
							ConvSyncTask.this.callback.report(responseCode);
						}
					},
					msgIds, extraMsgIds, selfMsgIds);
		}
	}
}
