/*
 * Maps a protocol id to a fresh command object through one switch: each listed id returns a new
 * instance of its own class, a group of ids share PlainCommand built with that id, and any other
 * id returns null. Ids run in ascending blocks by thousands with gaps inside each block. The
 * classes come from many packages and several share a simple name, so every class is written fully
 * qualified and no imports are needed.
 */
package com.belleria.war2victory.data.net;

/**
 * The game server's command for each protocol id. Ids whose reply callers read only the state of
 * get a PlainCommand.
 */
public class CommandFactory {

	/**
	 * Every call builds a new object, so state a command holds, such as the ids
	 * EquipOfficerRequest keeps from prepare, never carries over from one request or reply to the
	 * next. Callers must check for null, which is what any id without a case gets.
	 */
	public static NetCommand create(int id) {
		// Cases are listed in ascending id order except the PlainCommand group, which sits last;
		// order does not change the result, since each id appears once.
		switch (id) {
		// Ids 1 and 6 are the only ones below 1000 with their own class; 531, the other low id, is
		// in the PlainCommand group at the end.
		case 1:
			return new com.belleria.war2victory.data.net.login.LoginCommand();
		case 6:
			return new com.belleria.war2victory.data.net.challenge.ChallengeInfo();
		// The 1000 block: 1002 goes to PlainCommand, while 1011 and 1018 have no case, so
		// create(1011) returns null.
		case 1001:
			return new com.belleria.war2victory.data.net.login.LoginStatusResponse();
		case 1003:
			return new com.belleria.war2victory.data.net.error.ServerErrorResponse();
		case 1004:
			return new com.belleria.war2victory.data.net.login.LoginChoiceResponse();
		case 1005:
			return new com.belleria.war2victory.data.net.city.CityData();
		case 1006:
			return new com.belleria.war2victory.data.net.player.RenameCommand();
		case 1007:
			return new com.belleria.war2victory.data.net.player.NowarCommand();
		case 1008:
			return new com.belleria.war2victory.data.net.item.ItemData();
		case 1009:
			return new com.belleria.war2victory.data.net.invite.InviteQueryCommand();
		// Classes here come from data.net and game.request.core alike; the package does not follow
		// the id block.
		case 1010:
			return new com.belleria.war2victory.game.request.core.ChatTargetCommand();
		case 1012:
			return new com.belleria.war2victory.data.net.player.BlacklistCommand();
		case 1013:
			return new com.belleria.war2victory.data.net.player.PlayerFlagCommand();
		case 1014:
			return new com.belleria.war2victory.data.net.player.HeadIconList();
		case 1015:
			return new com.belleria.war2victory.data.net.player.PlayerStates();
		case 1016:
			return new com.belleria.war2victory.data.net.player.ChangeHeadIconResponse();
		// This PlayerInfo is data.net.player.PlayerInfo; id 22006 maps a different class of the
		// same simple name in net.packet, and the protocol packages hold classes named
		// PlayerInfoProtocol for 9007 and 20011.
		case 1017:
			return new com.belleria.war2victory.data.net.player.PlayerInfo();
		// data.net.request.InviteCodeRequest; id 22020 maps net.packet.InviteCodeRequest, a
		// separate class with the same simple name.
		case 1019:
			return new com.belleria.war2victory.data.net.request.InviteCodeRequest();
		case 1020:
			return new com.belleria.war2victory.data.net.blacklist.BlackListData();
		case 1021:
			return new com.belleria.war2victory.data.net.blacklist.RemoveBlacklistRequest();
		case 1022:
			return new com.belleria.war2victory.data.net.blacklist.BatchRemoveBlacklistRequest();
		case 1023:
			return new com.belleria.war2victory.data.net.player.AnonymousSetCommand();
		// The 2000 block: 2018 is a PlainCommand, and 2016 and 2020 have no case, so they return
		// null.
		case 2001:
			return new com.belleria.war2victory.data.net.city.BuffInfo();
		case 2002:
			return new com.belleria.war2victory.data.net.city.CityCommand();
		case 2003:
			return new com.belleria.war2victory.data.net.city.ArmyListRequest();
		// item.CityInfoCommand here and legion.CityInfoCommand at 14008 are different classes;
		// only the package tells them apart.
		case 2004:
			return new com.belleria.war2victory.data.net.item.CityInfoCommand();
		case 2005:
			return new com.belleria.war2victory.game.request.core.GatherCommand();
		case 2006:
			return new com.belleria.war2victory.data.net.city.MoveRequest();
		case 2007:
			return new com.belleria.war2victory.data.net.city.StartBuildRequest();
		case 2008:
			return new com.belleria.war2victory.data.net.city.StopRequest();
		case 2009:
			return new com.belleria.war2victory.data.net.city.TrainRequest();
		case 2010:
			return new com.belleria.war2victory.data.net.defense.ConquestDefenseInfo();
		case 2011:
			return new com.belleria.war2victory.game.request.core.PlacateCommand();
		case 2012:
			return new com.belleria.war2victory.data.net.defense.DefenseSaveRequest();
		case 2013:
			return new com.belleria.war2victory.data.net.defense.PlunderDefenseInfo();
		case 2014:
			return new com.belleria.war2victory.data.net.building.StorehouseData();
		case 2015:
			return new com.belleria.war2victory.data.net.city.ExpeditionRequest();
		// speedup.SpeedUpCommand here, building.SpeedUpCommand at 17010, and city.SpeedUpRequest
		// at 3003 are three separate classes.
		case 2017:
			return new com.belleria.war2victory.data.net.speedup.SpeedUpCommand();
		case 2019:
			return new com.belleria.war2victory.data.net.building.ActionData();
		case 2021:
			return new com.belleria.war2victory.data.net.player.RenameProtocol();
		case 2022:
			return new com.belleria.war2victory.data.net.city.TargetRequest();
		case 2023:
			return new com.belleria.war2victory.data.net.city.DispatchCommand();
		case 2024:
			return new com.belleria.war2victory.game.request.core.SeniorMoveCommand();
		case 2025:
			return new com.belleria.war2victory.data.net.city.AreaMoveCommand();
		case 2026:
			return new com.belleria.war2victory.data.net.building.BuildingCommand();
		case 2027:
			return new com.belleria.war2victory.data.net.city.CityInfo();
		// The 3000 block has no case for 3004 or 3009; both return null.
		case 3001:
			return new com.belleria.war2victory.game.request.core.TrainCommand();
		case 3002:
			return new com.belleria.war2victory.data.net.army.ArmyDismiss();
		case 3003:
			return new com.belleria.war2victory.data.net.city.SpeedUpRequest();
		case 3005:
			return new com.belleria.war2victory.data.net.military.TrainingQueueData();
		case 3006:
			return new com.belleria.war2victory.data.net.military.FactoryData();
		case 3007:
			return new com.belleria.war2victory.data.net.config.ArmyConfigTable();
		case 3008:
			return new com.belleria.war2victory.data.net.military.CureInfo();
		case 3010:
			return new com.belleria.war2victory.data.net.army.CityArmyData();
		case 3011:
			return new com.belleria.war2victory.data.net.army.DeserterArmyInfo();
		case 3012:
			return new com.belleria.war2victory.data.net.army.DeserterData();
		case 3013:
			return new com.belleria.war2victory.game.request.core.RecallCommand();
		case 3014:
			return new com.belleria.war2victory.data.net.military.CureCommand();
		case 3015:
			return new com.belleria.war2victory.data.net.city.RetreatRequest();
		// The 4000 block skips 4004, which returns null.
		case 4001:
			return new com.belleria.war2victory.data.net.research.ResearchData();
		case 4002:
			return new com.belleria.war2victory.data.net.research.StudyRequest();
		case 4003:
			return new com.belleria.war2victory.data.net.research.ResearchCancelRequest();
		case 4005:
			return new com.belleria.war2victory.data.net.research.SpeedUpResearchCommand();
		case 4006:
			return new com.belleria.war2victory.data.net.research.TechNameTable();
		case 4007:
			return new com.belleria.war2victory.data.net.research.CityDetail();
		case 4008:
			return new com.belleria.war2victory.data.net.research.ResearchHelpCommand();
		// ArmyGroupData2 here and ArmyGroupData at 5057 are both in protocol.message2 but are
		// separate classes.
		case 5001:
			return new com.belleria.war2victory.protocol.message2.ArmyGroupData2();
		case 5002:
			return new com.belleria.war2victory.data.net.group.TextMessage();
		case 5003:
			return new com.belleria.war2victory.data.net.union.UnionInviteMessage();
		case 5004:
			return new com.belleria.war2victory.data.net.union.JoinGroupCommand();
		case 5005:
			return new com.belleria.war2victory.data.net.union.ExitGroupCommand();
		case 5006:
			return new com.belleria.war2victory.data.net.group.IdMessage();
		case 5007:
			return new com.belleria.war2victory.data.net.union.RefuseApplyCommand();
		case 5008:
			return new com.belleria.war2victory.protocol.message2.SquadListMessage();
		case 5009:
			return new com.belleria.war2victory.protocol.message2.ChatHistoryMessage();
		// RankListMessage for 5010; id 20006 uses protocol.message.RankListProtocol and 5049 uses
		// union.RankListData.
		case 5010:
			return new com.belleria.war2victory.protocol.message2.RankListMessage();
		case 5011:
			return new com.belleria.war2victory.protocol.message2.ClaimRewardMessage();
		case 5012:
			return new com.belleria.war2victory.protocol.message2.ToggleMessage();
		case 5013:
			return new com.belleria.war2victory.protocol.message2.CityInfoMessage();
		case 5014:
			return new com.belleria.war2victory.protocol.message2.TradeListMessage();
		case 5015:
			return new com.belleria.war2victory.protocol.message2.NicknameMessage();
		case 5016:
			return new com.belleria.war2victory.protocol.message2.ItemListMessage();
		case 5017:
			return new com.belleria.war2victory.protocol.message2.TimestampMessage();
		case 5018:
			return new com.belleria.war2victory.data.net.union.RefuseInviteCommand();
		case 5019:
			return new com.belleria.war2victory.data.net.union.MessageTopCommand();
		case 5020:
			return new com.belleria.war2victory.data.net.union.UnionMailCommand();
		// 5022 and 5023, which would follow here, are in the PlainCommand group; 5037 to 5041 and
		// 5043 have no case at all.
		case 5021:
			return new com.belleria.war2victory.data.net.group.AnnounceMessage();
		case 5024:
			return new com.belleria.war2victory.protocol.message2.AllyData();
		case 5025:
			return new com.belleria.war2victory.game.request.core.ApplyGroupCommand();
		case 5026:
			return new com.belleria.war2victory.game.request.core.CancelInviteCommand();
		case 5027:
			return new com.belleria.war2victory.data.net.group.PositionMessage();
		case 5028:
			return new com.belleria.war2victory.game.request.core.InvitePlayerCommand();
		case 5029:
			return new com.belleria.war2victory.game.request.core.AllyBackCommand();
		case 5030:
			return new com.belleria.war2victory.protocol.message2.ConscriptData();
		case 5031:
			return new com.belleria.war2victory.data.net.group.CityMessage();
		case 5032:
			return new com.belleria.war2victory.protocol.message2.AllianceDefenceData();
		case 5033:
			return new com.belleria.war2victory.data.net.legion.ArmyGroupInfo();
		case 5034:
			return new com.belleria.war2victory.game.request.core.DeleteRelationCommand();
		case 5035:
			return new com.belleria.war2victory.game.request.core.AddRelationCommand();
		case 5036:
			return new com.belleria.war2victory.data.net.union.AllyAcceptCommand();
		case 5042:
			return new com.belleria.war2victory.data.net.union.ApplyConditionCommand();
		case 5044:
			return new com.belleria.war2victory.data.net.legion.LegionHelpList();
		case 5045:
			return new com.belleria.war2victory.data.net.legion.LegionHelpRequest();
		// 5046 and 5054 fall between these cases and are handled by the PlainCommand group below.
		case 5047:
			return new com.belleria.war2victory.data.net.queue.BuildingStartCommand();
		case 5048:
			return new com.belleria.war2victory.data.net.queue.BuildingStateCommand();
		case 5049:
			return new com.belleria.war2victory.data.net.union.RankListData();
		case 5050:
			return new com.belleria.war2victory.data.net.union.ArmyGroupSignCommand();
		case 5051:
			return new com.belleria.war2victory.data.net.alliance.PresentListInfo();
		case 5052:
			return new com.belleria.war2victory.data.net.alliance.ReceivePresentRequest();
		case 5053:
			return new com.belleria.war2victory.data.net.alliance.DeletePresentRequest();
		case 5055:
			return new com.belleria.war2victory.protocol.message2.PlayerUnionCommand();
		case 5056:
			return new com.belleria.war2victory.data.net.protocol.ActivityRewardCommand();
		case 5057:
			return new com.belleria.war2victory.protocol.message2.ArmyGroupData();
		case 5058:
			return new com.belleria.war2victory.protocol.message2.ArmyGroupSubmit();
		// The 6000 block: 6002 has no case and returns null.
		case 6001:
			return new com.belleria.war2victory.data.net.chat.ServerInfo();
		case 6003:
			return new com.belleria.war2victory.data.net.chat.ChatWorldCommand();
		case 6004:
			return new com.belleria.war2victory.data.net.chat.ChatGuildCommand();
		case 6005:
			return new com.belleria.war2victory.data.net.chat.SendWorldRequest();
		case 6006:
			return new com.belleria.war2victory.data.net.chat.SendGuildRequest();
		case 6007:
			return new com.belleria.war2victory.data.net.chat.SendPrivateRequest();
		case 6008:
			return new com.belleria.war2victory.data.net.chat.SendWorldUnionRequest();
		case 6009:
			return new com.belleria.war2victory.data.net.chat.SendPrivateUnionRequest();
		case 6010:
			return new com.belleria.war2victory.data.net.chat.SendGuildUnionRequest();
		case 6011:
			return new com.belleria.war2victory.data.net.chat.ChatAllianceCommand();
		case 6012:
			return new com.belleria.war2victory.data.net.chat.SendWorldTargetRequest();
		case 6013:
			return new com.belleria.war2victory.data.net.chat.SendGuildTargetRequest();
		case 6014:
			return new com.belleria.war2victory.data.net.chat.SendPrivateTargetRequest();
		case 6015:
			return new com.belleria.war2victory.data.net.chat.ChatPrivateCommand();
		case 6016:
			return new com.belleria.war2victory.data.net.chat.ChatRefreshCommand();
		case 6017:
			return new com.belleria.war2victory.data.net.chat.ChatLanguageCommand();
		case 6018:
			return new com.belleria.war2victory.data.net.chat.ChatTechCommand();
		// The 7000 block skips 7002, 7005 and 7006.
		case 7001:
			return new com.belleria.war2victory.data.net.shop.BuyCommand();
		case 7003:
			return new com.belleria.war2victory.data.net.shop.RewardsCommand();
		case 7004:
			return new com.belleria.war2victory.data.net.shop.ShopItemsData();
		case 7007:
			return new com.belleria.war2victory.data.net.shop.LimitBuyData();
		case 7008:
			return new com.belleria.war2victory.data.net.shop.BuyItemCommand();
		case 7009:
			return new com.belleria.war2victory.data.net.shop.ShopGroupsData();
		case 8001:
			return new com.belleria.war2victory.data.net.treasure.SlotLayout();
		// army.ArmyList here; id 19009 maps march.ArmyList, a different class with the same simple
		// name.
		case 8005:
			return new com.belleria.war2victory.data.net.army.ArmyList();
		case 8007:
			return new com.belleria.war2victory.data.net.item.ExpUpgradeCommand();
		case 8009:
			return new com.belleria.war2victory.data.net.fortress.OpenSquareCommand();
		// 8016 sits between 8009 and 8018 as a PlainCommand; the other missing ids in 8001 to 8023
		// return null.
		case 8018:
			return new com.belleria.war2victory.data.net.expedition.OfficerChoiceData();
		case 8019:
			return new com.belleria.war2victory.data.net.army.AttackResponse();
		case 8020:
			return new com.belleria.war2victory.data.net.status.PlayerStatusCommand();
		case 8021:
			return new com.belleria.war2victory.data.net.speedup.BuffApplyCommand();
		case 8022:
			return new com.belleria.war2victory.data.net.speedup.SpeedupData();
		case 8023:
			return new com.belleria.war2victory.data.net.army.AtomicBombCommand();
		// protocol.troop.TroopListProtocol here and protocol.message.TroopListProtocol at 19010
		// share a simple name, as do the PlayerInfoProtocol classes at 9007 and 20011.
		case 9001:
			return new com.belleria.war2victory.protocol.troop.TroopListProtocol();
		case 9002:
			return new com.belleria.war2victory.protocol.troop.NoticeProtocol();
		case 9003:
			return new com.belleria.war2victory.protocol.troop.ItemUseProtocol();
		case 9004:
			return new com.belleria.war2victory.protocol.troop.AccountProtocol();
		case 9005:
			return new com.belleria.war2victory.protocol.troop.StateProtocol();
		case 9006:
			return new com.belleria.war2victory.protocol.troop.NameListProtocol();
		case 9007:
			return new com.belleria.war2victory.protocol.troop.PlayerInfoProtocol();
		case 9008:
			return new com.belleria.war2victory.protocol.troop.TimeProtocol();
		// The 10000 block skips 10004 and 10007.
		case 10001:
			return new com.belleria.war2victory.data.net.task.TaskListResponse();
		case 10002:
			return new com.belleria.war2victory.data.net.task.TaskDetailCommand();
		case 10003:
			return new com.belleria.war2victory.data.net.task.TaskGiftCommand();
		case 10005:
			return new com.belleria.war2victory.data.net.task.TaskGroupListCommand();
		case 10006:
			return new com.belleria.war2victory.data.net.task.TaskListCommand();
		case 10008:
			return new com.belleria.war2victory.data.net.task.TaskInfo();
		// OfficerListData2 here and OfficerListData at 11027 are separate classes; 11003 is a
		// PlainCommand.
		case 11001:
			return new com.belleria.war2victory.data.net.officer.OfficerListData2();
		case 11002:
			return new com.belleria.war2victory.data.net.officer.OfficerInfo();
		case 11004:
			return new com.belleria.war2victory.game.request.core.RecruitCommand();
		case 11005:
			return new com.belleria.war2victory.data.net.officer.OfficerUpgradeCommand();
		case 11006:
			return new com.belleria.war2victory.game.request.core.DismissOfficerCommand();
		case 11007:
			return new com.belleria.war2victory.data.net.officer.MarchCommand();
		case 11008:
			return new com.belleria.war2victory.data.net.officer.PropertyUseCommand();
		case 11009:
			return new com.belleria.war2victory.data.net.officer.ReinforceCommand();
		case 11010:
			return new com.belleria.war2victory.data.net.officer.AppointCommand();
		case 11011:
			return new com.belleria.war2victory.data.net.officer.DismissCommand();
		case 11018:
			return new com.belleria.war2victory.data.net.officer.KnowledgeUseCommand();
		case 11019:
			return new com.belleria.war2victory.data.net.officer.ArmyAssignCommand();
		case 11020:
			return new com.belleria.war2victory.data.net.officer.OfficerAwardCommand();
		case 11021:
			return new com.belleria.war2victory.data.net.officer.ItemUseCommand();
		// create(11022) returns an EquipOfficerRequest whose constructor sets protocolId to 11022,
		// so the case label and the command's own id agree.
		case 11022:
			return new com.belleria.war2victory.data.command.officer.EquipOfficerRequest();
		// Likewise create(11023) gives an UnequipOfficerRequest with protocolId 11023.
		case 11023:
			return new com.belleria.war2victory.data.command.officer.UnequipOfficerRequest();
		case 11024:
			return new com.belleria.war2victory.data.net.protocol.OfficerEquipRequest();
		case 11025:
			return new com.belleria.war2victory.game.request.core.CaptiveCommand();
		case 11026:
			return new com.belleria.war2victory.game.request.core.SeekCommand();
		case 11027:
			return new com.belleria.war2victory.data.net.officer.OfficerListData();
		case 11031:
			return new com.belleria.war2victory.data.net.reinforce.TroopReinforceCommand();
		case 11032:
			return new com.belleria.war2victory.data.net.reinforce.HeroReinforceCommand();
		case 11034:
			return new com.belleria.war2victory.data.net.officer.SkillLearnCommand();
		case 11035:
			return new com.belleria.war2victory.data.net.officer.ExpSpeedupCommand();
		case 11036:
			return new com.belleria.war2victory.data.net.officer.ExpAddCommand();
		case 11038:
			return new com.belleria.war2victory.data.net.protocol.GroupRecruitRequest();
		case 11039:
			return new com.belleria.war2victory.data.net.protocol.GroupStatConfig();
		case 11040:
			return new com.belleria.war2victory.data.net.protocol.GroupSaveRequest();
		case 11041:
			return new com.belleria.war2victory.data.net.protocol.GroupDeleteRequest();
		case 11042:
			return new com.belleria.war2victory.data.net.officer.BuildupData();
		case 11043:
			return new com.belleria.war2victory.data.net.officer.ExpSpeedupUseCommand();
		case 11044:
			return new com.belleria.war2victory.data.net.protocol.EquipmentListPacket();
		case 11045:
			return new com.belleria.war2victory.data.net.protocol.SkillConfig();
		case 11046:
			return new com.belleria.war2victory.data.net.officer.OfficerInfoRequest();
		case 11047:
			return new com.belleria.war2victory.data.net.officer.ArmyOutgoingRequest();
		case 11048:
			return new com.belleria.war2victory.data.net.officer.OfficerRefreshCommand();
		case 12001:
			return new com.belleria.war2victory.data.net.treasure.TreasureListCommand();
		case 12002:
			return new com.belleria.war2victory.data.net.medal.ExpandMedalBarCommand();
		case 12003:
			return new com.belleria.war2victory.data.net.medal.TakeOffMedalCommand();
		case 12004:
			return new com.belleria.war2victory.data.net.medal.WearMedalCommand();
		case 12005:
			return new com.belleria.war2victory.data.net.item.ItemListCommand();
		// The only case that passes an id to its constructor: TreasureRecycleCommand gets 12006
		// here, while 12045 below uses the no-argument constructor of the same class.
		case 12006:
			return new com.belleria.war2victory.data.net.treasure.TreasureRecycleCommand(12006);
		case 12007:
			return new com.belleria.war2victory.data.net.item.UpgradeRequest();
		case 12008:
			return new com.belleria.war2victory.data.net.item.ConfirmUpgradeRequest();
		case 12009:
			return new com.belleria.war2victory.data.net.item.DecomposeCommand();
		case 12010:
			return new com.belleria.war2victory.data.net.item.BaptizeQueryCommand();
		case 12011:
			return new com.belleria.war2victory.data.net.item.BaptizeCommand();
		case 12012:
			return new com.belleria.war2victory.data.net.medal.MedalBarCommand();
		// 12045 lies far past the rest of the 12000 block, which ends at 12012.
		case 12045:
			return new com.belleria.war2victory.data.net.treasure.TreasureRecycleCommand();
		// 13002 is the only id in the 13000 block.
		case 13002:
			return new com.belleria.war2victory.data.net.message.MiniMsgData();
		case 14001:
			return new com.belleria.war2victory.data.net.message.MessageBoardData();
		case 14002:
			return new com.belleria.war2victory.data.net.manor.OrderCommand();
		case 14003:
			return new com.belleria.war2victory.data.net.manor.ListCommand();
		case 14004:
			return new com.belleria.war2victory.data.net.message.MessageDetail();
		// 14005 and 14006 have no case; 14007 onward continue the block.
		case 14007:
			return new com.belleria.war2victory.data.net.legion.GroupCommandResult();
		case 14008:
			return new com.belleria.war2victory.data.net.legion.CityInfoCommand();
		case 14009:
			return new com.belleria.war2victory.data.net.legion.LegionSuburbCommand();
		case 14010:
			return new com.belleria.war2victory.data.net.legion.LegionRebuildInfo();
		case 14011:
			return new com.belleria.war2victory.data.net.legion.LegionBuildingListCmd();
		case 14012:
			return new com.belleria.war2victory.data.net.legion.LegionBuildingCmd();
		case 14013:
			return new com.belleria.war2victory.data.net.protocol.LegionStorageInfo();
		case 14014:
			return new com.belleria.war2victory.data.net.command.AllianceTechData();
		case 14015:
			return new com.belleria.war2victory.data.net.command.UpgradeTechCommand();
		case 14016:
			return new com.belleria.war2victory.data.net.command.LegionRebuildCmd();
		case 14017:
			return new com.belleria.war2victory.data.net.army.ArmyQueryCommand();
		case 14018:
			return new com.belleria.war2victory.data.net.alliance.DefenceStateRequest();
		case 14019:
			return new com.belleria.war2victory.data.net.alliance.DefenceChangeRequest();
		case 14021:
			return new com.belleria.war2victory.data.net.legion.LegionDonateCmd();
		case 14022:
			return new com.belleria.war2victory.data.net.command.LegionOfficerListCmd();
		case 14023:
			return new com.belleria.war2victory.data.net.command.LegionOfficerCmd();
		case 14025:
			return new com.belleria.war2victory.data.net.protocol.LegionInfoCommand();
		case 14030:
			return new com.belleria.war2victory.data.net.protocol.FortressInfo();
		case 14031:
			return new com.belleria.war2victory.data.net.legion.CityActionCmd();
		case 14032:
			return new com.belleria.war2victory.data.net.manor.ConfirmCommand();
		case 14033:
			return new com.belleria.war2victory.data.net.alliance.AllianceDefenceInfo();
		case 14034:
			return new com.belleria.war2victory.data.net.alliance.DefenceInfoRequest();
		case 14035:
			return new com.belleria.war2victory.data.net.alliance.AllianceDefenceCommand();
		// The 14000 block also skips 14020, 14024, 14026 to 14029 and 14037.
		case 14036:
			return new com.belleria.war2victory.data.net.tactics.DefenceFireRequest();
		case 14038:
			return new com.belleria.war2victory.data.net.tactics.ArmyClearRequest();
		case 14039:
			return new com.belleria.war2victory.data.net.tactics.ArmyPlanRequest();
		case 14040:
			return new com.belleria.war2victory.data.net.tactics.ContributeRequest();
		case 14041:
			return new com.belleria.war2victory.data.net.tactics.ArmySettingRequest();
		case 14042:
			return new com.belleria.war2victory.data.net.tactics.OfficerListResponse();
		case 14043:
			return new com.belleria.war2victory.data.net.tactics.OfficerTeam();
		// The 15000 block skips 15005.
		case 15001:
			return new com.belleria.war2victory.data.net.model.TileQuery();
		case 15002:
			return new com.belleria.war2victory.data.net.model.MapDataHolder();
		case 15003:
			return new com.belleria.war2victory.data.net.model.CollectionAddCommand();
		case 15004:
			return new com.belleria.war2victory.data.net.model.DeleteCollectionProtocol();
		case 15006:
			return new com.belleria.war2victory.data.net.model.CityListData();
		case 15007:
			return new com.belleria.war2victory.data.net.model.EnterFieldProtocol();
		case 15008:
			return new com.belleria.war2victory.data.net.model.CollectionCommand();
		case 15009:
			return new com.belleria.war2victory.data.net.model.ArmyResultCommand();
		case 15010:
			return new com.belleria.war2victory.data.net.model.SelectHeroProtocol();
		case 15011:
			return new com.belleria.war2victory.data.net.model.CityPositionProtocol();
		case 15012:
			return new com.belleria.war2victory.data.net.model.TextCodesProtocol();
		case 15013:
			return new com.belleria.war2victory.data.net.model.ItemListProtocol();
		case 15014:
			return new com.belleria.war2victory.data.net.model.EntryListProtocol();
		case 15015:
			return new com.belleria.war2victory.data.net.model.RankingProtocol();
		case 15016:
			return new com.belleria.war2victory.data.net.model.PlayerDetailProtocol();
		case 15017:
			return new com.belleria.war2victory.data.net.model.ItemSortProtocol();
		case 16001:
			return new com.belleria.war2victory.data.net.bourse.BourseInfo();
		case 16002:
			return new com.belleria.war2victory.data.net.bourse.BourseCancelRequest();
		case 16003:
			return new com.belleria.war2victory.data.net.role.RoleConfirmCommand();
		case 16004:
			return new com.belleria.war2victory.data.net.role.RoleSubmitCommand();
		case 16005:
			return new com.belleria.war2victory.data.net.order.PostOrderCommand();
		case 16006:
			return new com.belleria.war2victory.data.net.bourse.BourseBuyList();
		case 16007:
			return new com.belleria.war2victory.game.request.core.BourseBuyCommand();
		case 16008:
			return new com.belleria.war2victory.data.net.bourse.BourseRequest();
		// data.config.entry.BuildingConfig, whose constructor sets protocolId 17001 and which
		// reads an int position only when stateCode is 1; id 17007 maps
		// data.net.building.BuildingConfig, a separate class.
		case 17001:
			return new com.belleria.war2victory.data.config.entry.BuildingConfig();
		case 17002:
			return new com.belleria.war2victory.data.net.unlock.UnlockInfo();
		case 17003:
			return new com.belleria.war2victory.data.net.building.UpgradeResponse();
		case 17004:
			return new com.belleria.war2victory.data.net.building.CancelRequest();
		case 17005:
			return new com.belleria.war2victory.data.net.building.SpeedupRequest();
		case 17006:
			return new com.belleria.war2victory.data.net.building.BuildRequest();
		case 17007:
			return new com.belleria.war2victory.data.net.building.BuildingConfig();
		case 17009:
			return new com.belleria.war2victory.data.net.building.MilitaryBuildingList();
		case 17010:
			return new com.belleria.war2victory.data.net.building.SpeedUpCommand();
		case 17011:
			return new com.belleria.war2victory.data.net.entry.NameTableCommand();
		// 17008 and 17012 have no case.
		case 17013:
			return new com.belleria.war2victory.data.net.building.FreeSpeedUpCommand();
		// The 18000 block skips 18011.
		case 18001:
			return new com.belleria.war2victory.data.net.challenge.ChallengeCommand();
		case 18002:
			return new com.belleria.war2victory.data.net.challenge.ChallengeCreateRequest();
		case 18003:
			return new com.belleria.war2victory.data.net.challenge.ChallengeAcceptRequest();
		case 18004:
			return new com.belleria.war2victory.data.net.challenge.ChallengeJoinRequest();
		case 18005:
			return new com.belleria.war2victory.data.net.challenge.ActionRequest();
		case 18006:
			return new com.belleria.war2victory.data.net.challenge.ChallengeResultRequest();
		case 18007:
			return new com.belleria.war2victory.data.net.challenge.ChallengeConfirmRequest();
		case 18008:
			return new com.belleria.war2victory.data.net.challenge.ChallengeArmyRequest();
		case 18009:
			return new com.belleria.war2victory.data.net.challenge.ChallengeViewRequest();
		case 18010:
			return new com.belleria.war2victory.data.net.challenge.ChallengeData();
		case 18012:
			return new com.belleria.war2victory.data.net.challenge.ChallengeDetailRequest();
		case 18013:
			return new com.belleria.war2victory.data.net.challenge.ReportRequest();
		case 18014:
			return new com.belleria.war2victory.data.net.challenge.ChallengeIntelRequest();
		// The 19000 block skips 19004.
		case 19001:
			return new com.belleria.war2victory.data.net.march.MarchConfig();
		case 19002:
			return new com.belleria.war2victory.data.net.army.ArmyInfo();
		case 19003:
			return new com.belleria.war2victory.data.net.march.MarchCommand();
		case 19005:
			return new com.belleria.war2victory.data.net.delegation.DelegationData();
		case 19006:
			return new com.belleria.war2victory.data.net.delegation.DelegationCancelCommand();
		case 19007:
			return new com.belleria.war2victory.data.net.task.TaskData();
		case 19008:
			return new com.belleria.war2victory.data.net.army.ArmyCommand();
		case 19009:
			return new com.belleria.war2victory.data.net.march.ArmyList();
		case 19010:
			return new com.belleria.war2victory.protocol.message.TroopListProtocol();
		case 19011:
			return new com.belleria.war2victory.data.net.march.NpcArmyList();
		case 19012:
			return new com.belleria.war2victory.data.net.march.NpcAttackCommand();
		// The 20000 block skips 20007.
		case 20001:
			return new com.belleria.war2victory.protocol.message.AlarmLevelProtocol();
		case 20002:
			return new com.belleria.war2victory.protocol.message.TroopMoveProtocol();
		case 20003:
			return new com.belleria.war2victory.protocol.message.IdListRequestProtocol();
		case 20004:
			return new com.belleria.war2victory.protocol.message.NameQueryProtocol();
		case 20005:
			return new com.belleria.war2victory.protocol.message.AlarmLevelListProtocol();
		case 20006:
			return new com.belleria.war2victory.protocol.message.RankListProtocol();
		case 20008:
			return new com.belleria.war2victory.protocol.message.InboxProtocol();
		case 20009:
			return new com.belleria.war2victory.protocol.message.DetailProtocol();
		case 20010:
			return new com.belleria.war2victory.protocol.message.UnitListProtocol();
		case 20011:
			return new com.belleria.war2victory.protocol.message.PlayerInfoProtocol();
		case 20012:
			return new com.belleria.war2victory.protocol.message.EventListProtocol();
		case 20013:
			return new com.belleria.war2victory.protocol.message.RewardListProtocol();
		case 20014:
			return new com.belleria.war2victory.protocol.message.CityListProtocol();
		case 20015:
			return new com.belleria.war2victory.protocol.message.ProgressProtocol();
		case 21001:
			return new com.belleria.war2victory.data.net.battle.BattleInfo();
		case 21002:
			return new com.belleria.war2victory.data.net.battle.MoveCommand();
		case 21003:
			return new com.belleria.war2victory.data.net.battle.BattleReturnCommand();
		case 21004:
			return new com.belleria.war2victory.data.net.battle.BattleRewardCommand();
		// Most of the 22000 block comes from net.packet, but 22005 uses data.net.command; 22003
		// and 22004 have no case.
		case 22001:
			return new com.belleria.war2victory.net.packet.ActivityListResponse();
		case 22002:
			return new com.belleria.war2victory.net.packet.ActivityDetailResponse();
		case 22005:
			return new com.belleria.war2victory.data.net.command.FortressStateCommand();
		case 22006:
			return new com.belleria.war2victory.net.packet.PlayerInfo();
		case 22007:
			return new com.belleria.war2victory.net.packet.DiamondActivityCommand();
		case 22008:
			return new com.belleria.war2victory.net.packet.EntryListPacket();
		case 22009:
			return new com.belleria.war2victory.net.packet.IntArrayPacket();
		case 22010:
			return new com.belleria.war2victory.net.packet.GroupListPacket();
		case 22011:
			return new com.belleria.war2victory.net.packet.ModeSwitchPacket();
		case 22012:
			return new com.belleria.war2victory.net.packet.SortedItemListPacket();
		case 22013:
			return new com.belleria.war2victory.net.packet.StateSwitchPacket();
		case 22014:
			return new com.belleria.war2victory.net.packet.RecordMapPacket();
		case 22015:
			return new com.belleria.war2victory.net.packet.PairPacket();
		case 22016:
			return new com.belleria.war2victory.net.packet.ActionMapPacket();
		case 22017:
			return new com.belleria.war2victory.net.packet.AwardMapPacket();
		case 22018:
			return new com.belleria.war2victory.net.packet.RangePacket();
		case 22019:
			return new com.belleria.war2victory.net.packet.MapDataPacket();
		case 22020:
			return new com.belleria.war2victory.net.packet.InviteCodeRequest();
		case 22021:
			return new com.belleria.war2victory.net.packet.InviteCodeResponse();
		case 22022:
			return new com.belleria.war2victory.net.packet.TreasureRewardRequest();
		case 22023:
			return new com.belleria.war2victory.net.packet.DiamondActivitiesData();
		case 22024:
			return new com.belleria.war2victory.net.packet.DiamondRewardRequest();
		case 22025:
			return new com.belleria.war2victory.net.packet.SubmitReturnCodeRequest();
		case 22026:
			return new com.belleria.war2victory.net.packet.InviteCodeResponse2();
		case 22027:
			return new com.belleria.war2victory.net.packet.DiamondActivityData();
		case 22028:
			return new com.belleria.war2victory.net.packet.TargetRankData();
		case 23001:
			return new com.belleria.war2victory.data.net.expedition.ExpeditionCommand();
		case 23002:
			return new com.belleria.war2victory.data.net.expedition.CooldownCommand();
		case 23003:
			return new com.belleria.war2victory.data.net.expedition.MoveCooldownCommand();
		case 23004:
			return new com.belleria.war2victory.data.net.expedition.AttackCooldownCommand();
		// The 24000 block skips 24003 and 24014; no id from 25000 to 25999 has a case.
		case 24001:
			return new com.belleria.war2victory.data.net.rank.PlayerRankCommand();
		case 24002:
			return new com.belleria.war2victory.data.net.player.PlayerDetail();
		case 24004:
			return new com.belleria.war2victory.data.net.rank.CityRankModel();
		case 24005:
			return new com.belleria.war2victory.data.net.rank.UnionRankListCommand();
		case 24006:
			return new com.belleria.war2victory.data.net.rank.OfficerRankCommand();
		case 24007:
			return new com.belleria.war2victory.data.net.rank.ArmyGroupRankListCommand();
		case 24008:
			return new com.belleria.war2victory.data.net.rank.RankListModel();
		case 24009:
			return new com.belleria.war2victory.data.net.army.ArmyDetailData();
		case 24010:
			return new com.belleria.war2victory.data.net.rank.ChallengeRankModel();
		case 24011:
			return new com.belleria.war2victory.data.net.army.ArmyAssignData();
		case 24012:
			return new com.belleria.war2victory.data.net.rank.ChallengeRankState();
		case 24013:
			return new com.belleria.war2victory.data.net.rank.PlayerRankData();
		case 24015:
			return new com.belleria.war2victory.data.net.rank.UnionRankData();
		// The 26000 block skips 26003.
		case 26001:
			return new com.belleria.war2victory.data.net.wave.WaveCommand();
		case 26002:
			return new com.belleria.war2victory.data.net.error.ErrorCommand();
		case 26004:
			return new com.belleria.war2victory.data.net.notice.HelpShownCommand();
		case 26005:
			return new com.belleria.war2victory.data.net.building.BuildingUpdateCommand();
		case 26006:
			return new com.belleria.war2victory.data.net.notice.HelpRemovedCommand();
		case 26007:
			return new com.belleria.war2victory.data.net.event.TileUpdateReply();
		case 26008:
			return new com.belleria.war2victory.data.net.event.AttackReply();
		case 26009:
			return new com.belleria.war2victory.data.net.notice.NoticeCommand();
		// These ids fall through to one shared return; adding an id here gives it a PlainCommand
		// instead of null.
		case 531:
		case 1002:
		case 2018:
		case 5022:
		case 5023:
		case 5046:
		case 5054:
		case 8016:
		case 11003:
			// The id is handed on, so create(5054) returns PlainCommand(5054) and create(531)
			// returns PlainCommand(531).
			return new PlainCommand(id);
		// Any id not listed above, such as 1011 or 25001, yields null.
		default:
			return null;
		}
	}
}
