/*
 * Holds road-side shop orders for the player's own world and for a friend's world, plus news and
 * headline slots. updateRoadSideShopData picks one order list depending on whose world is open and
 * passes it to the message handler's createMarketData. On success it sends that same list to the
 * shop menu's sell slots.
 */
package zenlavia.com.playday.service;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.HeadLine;
import zenlavia.com.playday.calnoNia.building.dataHolder.News;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;

public class RNTDataManager {
	
	/**
	 * One slot per news item, up to GameSetting.maxNewsNum; every slot starts null.
	 */
	private News[] news;
	/**
	 * A single headline slot, kept as a one-element array.
	 */
	private HeadLine[] headLine;
	
	private LinkedList<SaleOrder> userSaleOrders;
	private LinkedList<SaleOrder> friendSaleOrders;
	
	private FarmGame game;
	
	public RNTDataManager(FarmGame game) {
		this.game = game;
		
		this.userSaleOrders = new LinkedList<SaleOrder>();
		this.friendSaleOrders = new LinkedList<SaleOrder>();
			
		news = new News[GameSetting.maxNewsNum];
		for(int i = 0; i < GameSetting.maxNewsNum; i++)
			news[i] = null;
		
		headLine = new HeadLine[1];
		headLine[0] = null;
	}
	
	/**
	 * The getters hand out the live lists and arrays, so callers see and make changes in place.
	 */
	public LinkedList<SaleOrder> getFriendsSaleOrder(){
		return friendSaleOrders;
	}
	
	public HeadLine[] getHeadLines(){
		return headLine;
	}
	
	public News[] getNews(){
		return news;
	}
	
	public LinkedList<SaleOrder> getUserSaleOrders(){
		return userSaleOrders;
	}

	public boolean updateRoadSideShopData(){
		boolean returnValue;
		
		// isSelf decides the list twice, so the menu is always refreshed with the list that was
		// just passed to createMarketData.
		boolean isSelf = game.getMessageHandler().isOwnWorld();
		if(isSelf) returnValue = game.getMessageHandler().createMarketData(userSaleOrders);
		else returnValue = game.getMessageHandler().createMarketData(friendSaleOrders);
		
		if(returnValue && isSelf) game.getUiCreater().getRoadSideShopMenu().updateSellSlot(userSaleOrders);
		else if(returnValue && !isSelf) game.getUiCreater().getRoadSideShopMenu().updateSellSlot(friendSaleOrders);
		
		return returnValue;
	}
}
