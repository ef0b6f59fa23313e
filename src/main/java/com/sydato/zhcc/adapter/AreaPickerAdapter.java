/*
 * Supplies a three-level area picker from the tree returned by AreaManager.getAll, where each
 * level lists the children of the entry picked one level up.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;

import cn.com.syrazo.widget.DataPickerBaseAdapter;

import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.util.AreaManager;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerAdapter extends DataPickerBaseAdapter<Area> {

    private Context context;

    public AreaPickerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLevelCount() {
        return 3;
    }

    @Override
    public List<Area> getItems(int level, int[] selectedIndexes) {
        ArrayList<Area> areas = AreaManager.getAll();
        if (areas == null) {
            areas = new ArrayList<>();
        } else {
            switch (level) {
                case 0:
                    break;
                case 1:
                    if (areas.size() > selectedIndexes[0]) {
                        areas = areas.get(selectedIndexes[0]).getChildren();
                    } else {
                        areas = new ArrayList<>();
                    }
                    break;
                case 2:
                    if (areas.size() > selectedIndexes[0]) {
                        if (areas.get(selectedIndexes[0]).getChildren().size() > selectedIndexes[1]) {
                            areas = areas.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getChildren();
                        } else {
                            areas = new ArrayList<>();
                        }
                    } else {
                        areas = new ArrayList<>();
                    }
                    break;
                // Levels beyond the three declared by getLevelCount return null.
                default:
                    areas = null;
            }
        }
        return areas;
    }

}
