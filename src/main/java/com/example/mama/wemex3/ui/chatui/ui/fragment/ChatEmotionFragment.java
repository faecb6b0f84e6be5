/*
 * Emoji grid for the chat input. onCreateView rebuilds the name list from the keys of
 * EmotionUtils.EMOTION_STATIC_MAP plus one empty entry. EmotionAdapter draws each name as its
 * mapped image, or draws the system delete icon for the empty entry. Taps go to the shared item
 * click listener from GlobalOnItemClickManagerUtils, which receives the grid and the position; the
 * adapter's getItem turns that position back into a name.
 */
package com.example.mama.wemex3.ui.chatui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.mama.wemex3.R;
import com.example.mama.wemex3.ui.chatui.util.EmotionUtils;
import com.example.mama.wemex3.ui.chatui.util.GlobalOnItemClickManagerUtils;
import com.example.mama.wemex3.ui.chatui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：EmotionUtils里的全部表情，最后一格是删除；点击交给GlobalOnItemClickManagerUtils写进输入框
 */
public class ChatEmotionFragment extends Fragment {
    private GridView gv_emotion;
    /**
     * Names follow the key order of EMOTION_STATIC_MAP, so the grid order is whatever order that
     * map iterates in.
     */
    private List<String> emotionNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_emotion, container, false);
        gv_emotion = (GridView) view.findViewById(R.id.gv_emotion);
        // Cleared first because onCreateView runs again whenever the fragment's view is recreated,
        // and without this the names would be added twice.
        emotionNames.clear();
        emotionNames.addAll(EmotionUtils.EMOTION_STATIC_MAP.keySet());
        //删除键
        emotionNames.add("");
        gv_emotion.setAdapter(new EmotionAdapter());
        gv_emotion.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return view;
    }

    private class EmotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emotionNames.size();
        }

        @Override
        public Object getItem(int position) {
            return emotionNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid supplies one; only new cells get the 6 dp padding
            // and the 44 dp height, which a recycled cell already has.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getActivity());
                int padding = Utils.dp2px(getActivity(), 6);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(getActivity(), 44)));
            }
            String name = emotionNames.get(position);
            if (name.isEmpty()) {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                // The map value is a drawable resource id, unboxed here for setImageResource.
                imageView.setImageResource(EmotionUtils.EMOTION_STATIC_MAP.get(name));
            }
            return imageView;
        }
    }
}
