/*
 * Models one service layout block together with the menu entries inside it. ServiceBean carries
 * the block's own settings plus a list of ServiceMenu items. All accessors store and return values
 * as given, with no checks and no sorting.
 */
package com.privanor.entity;

import java.util.List;

public class ServiceBean {
	private int id;
	private int layoutType;
	private String layoutTitle;
	/**
	 * layoutSort is only stored, and nothing here orders blocks by it.
	 */
	private int layoutSort;
	private String layoutIcon;
	private int layoutModule;
	private int menuLayout;
	/**
	 * listMenu is null until setListMenu is called, so callers must check it before iterating.
	 */
	private List<ServiceMenu> listMenu;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutTitle(String layoutTitle) {
		this.layoutTitle = layoutTitle;
	}

	public String getLayoutTitle() {
		return layoutTitle;
	}

	public void setLayoutSort(int layoutSort) {
		this.layoutSort = layoutSort;
	}

	public int getLayoutSort() {
		return layoutSort;
	}

	public void setLayoutIcon(String layoutIcon) {
		this.layoutIcon = layoutIcon;
	}

	public String getLayoutIcon() {
		return layoutIcon;
	}

	public void setLayoutModule(int layoutModule) {
		this.layoutModule = layoutModule;
	}

	public int getLayoutModule() {
		return layoutModule;
	}

	public void setMenuLayout(int menuLayout) {
		this.menuLayout = menuLayout;
	}

	public int getMenuLayout() {
		return menuLayout;
	}

	/**
	 * Keeps the caller's list reference rather than a copy. Later changes to that list show
	 * through getListMenu, and changes made through the returned list affect this bean.
	 */
	public void setListMenu(List<ServiceMenu> listMenu) {
		this.listMenu = listMenu;
	}

	public List<ServiceMenu> getListMenu() {
		return listMenu;
	}

	/**
	 * Because it is static nested, menu items can be created without an enclosing ServiceBean.
	 * menuSort is stored but is never used to order items here.
	 */
	public static class ServiceMenu {
		private int id;
		private String menuTitle;
		private String menuIcon;
		private int menuSort;
		private int isLocal;
		private int menuType;
		private String menuIntent;

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public void setMenuTitle(String menuTitle) {
			this.menuTitle = menuTitle;
		}

		public String getMenuTitle() {
			return menuTitle;
		}

		public void setMenuIcon(String menuIcon) {
			this.menuIcon = menuIcon;
		}

		public String getMenuIcon() {
			return menuIcon;
		}

		public void setMenuSort(int menuSort) {
			this.menuSort = menuSort;
		}

		public int getMenuSort() {
			return menuSort;
		}

		public void setIsLocal(int isLocal) {
			this.isLocal = isLocal;
		}

		public int getIsLocal() {
			return isLocal;
		}

		public void setMenuType(int menuType) {
			this.menuType = menuType;
		}

		public int getMenuType() {
			return menuType;
		}

		public void setMenuIntent(String menuIntent) {
			this.menuIntent = menuIntent;
		}

		public String getMenuIntent() {
			return menuIntent;
		}
	}
}
