/*
 * Links the preview page and its presenter. The view receives resolved media results, and the
 * presenter offers one query for live URLs and one for playback URLs, both taking a
 * PreviewCondition.
 */
package com.dalnolia.dispatcher.moduel.video;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.dispatcher.base.AppBaseActivityPresenter;
import com.dalnolia.dispatcher.base.AppBaseView;
import com.dalnolia.dispatcher.bean.apibean.MediaResult;

import java.util.List;

public interface PreviewContract {
    interface IPreviewView extends AppBaseView<IPreviewPresenter> {
        void showVideoResult(List<MediaResult> result);
    }

    abstract class IPreviewPresenter extends AppBaseActivityPresenter<IPreviewView> {
        /**
         * Passes the lifecycle provider and paused handler to the base presenter. Subclasses use
         * mLifecycleProvider to end their requests.
         */
        public IPreviewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryRealVideoUrls(PreviewCondition condition);

        public abstract void queryPlayBackUrls(PreviewCondition condition);
    }
}
