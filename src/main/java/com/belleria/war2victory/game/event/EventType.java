package com.belleria.war2victory.game.event;

/**
 * Names under which observers register with an EventCenter. Every registered observer gets the
 * center's tick; fire and post notify the observers of one name at once.
 */
public enum EventType {
	ARMY_UPDATE,
	BUFF_TIME_TICK,
	CHALLENGE_CHANGED,
	CHAT_NEWS,
	CITY_FORM_DETAIL_TICK,
	CITY_FORM_LIST_TICK,
	CLOCK_TICK,
	COLLECTION_TICK,
	COUNTDOWN_TICK,
	ENERGY_TICK,
	FACTORY_TIMER,
	FIELD_GAIN_TIMER,
	FIELD_GAIN_UPDATE,
	FIGHT_SHOW_UPDATE,
	INTEL_CHANGED,
	LEGION_BUILDING_SHOWN,
	MARKET_CLOSED,
	RESOURCES,
	RESOURCE_CHANGED,
	SECOND_TICK,
	SPEED_UP_WINDOW_CLOSED,
	TASKS_CHANGED,
	TECH_PROGRESS,
	TECH_QUEUE,
	TICK,
	TIMER,
	TIMER_TICK,
	TIME_TICK,
	TRAINING_QUEUE_TIMER,
	UNION_DEFENCE,
	X,
	deserterChanged,
	timerTick
}
