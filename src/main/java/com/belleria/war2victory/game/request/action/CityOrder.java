package com.belleria.war2victory.game.request.action;

public class CityOrder {
}
