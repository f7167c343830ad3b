/*
 * Opens the detail of a tapped road book by asking FragmentFound to fetch it with the book's id
 * and list index.
 */
package com.priterix.qiyu.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;

class RoadBookItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentFound fragment;

    RoadBookItemClickListener(FragmentFound fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clickView, int index, long id) {
        // Positions are one ahead of the list, so position 1 maps to index 0; position 0 and
        // positions past the end are ignored.
        index = index - 1;
        if (!fragment.roadBookList.isEmpty() && index >= 0 && index <= fragment.roadBookList.size() - 1) {
            RoadBookRspDto roadbook = fragment.roadBookList.get(index);
            fragment.requestRoadBookDetail(roadbook.getId(), index);
        }
    }
}
