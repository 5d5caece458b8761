/*
 * Process-wide cache of cell objects, holding one instance per cell class, each created on first
 * request with its no-argument constructor. Type codes are resolved to classes through the app's
 * ItemCellFactory2 and then go through the same cache. release() calls exit() on every cached cell
 * and drops the singleton, so the next getInstance() starts empty.
 */
package smo.edian.libs.base.adapter.recycler;

import java.util.HashMap;
import java.util.Map;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;

/**
 * cell统一管理器;
 */

class CellManager {
    private ItemCellFactory2 factory;
    private Map<Class, BaseGodRecyclerItemCell> cells = new HashMap<>();
    private static CellManager instance;


    public static CellManager getInstance() {
        if (instance == null)
            instance = new CellManager();
        return instance;
    }

    private CellManager() {
    }

    /**
     * 通过type从cell工厂获取cell
     *
     * @return cell / null
     */
    public BaseGodRecyclerItemCell getCellByType(int type) {
        // The factory is fetched once and kept; while it is null, every type lookup returns null.
        if (factory == null)
            factory = BaseApp.getApp().getItemCellFactory();
        if (factory == null) {
            return null;
        }
        Class cellClass = factory.getItemCls(type);
        return getCell(cellClass);
    }


    /**
     * 通过class从缓存中获取cell，没有则创建并缓存
     *
     * @return cell / null
     */
    public BaseGodRecyclerItemCell getCell(Class cellClass) {
        if (cellClass == null)
            return null;

        BaseGodRecyclerItemCell cell = cells.get(cellClass);
        if (cell == null) {
            try {
                // The class needs a public no-argument constructor. On failure the trace is
                // printed and null is returned, and since nothing is cached the next call tries
                // again.
                cell = (BaseGodRecyclerItemCell) cellClass.newInstance();
                cells.put(cellClass, cell);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cell;
    }

    public void release() {
        if (cells != null) {
            for (BaseGodRecyclerItemCell cell :
                    cells.values()) {
                if (cell != null) {
                    cell.exit();
                }
            }
            cells.clear();
        }

        cells = null;
        // The map is now null, so the instance is cleared as well and getInstance() builds a fresh
        // manager.
        instance = null;
    }


}
