/*
 * Connects a fragment-container page's lifecycle to an AjxView. The constructor registers
 * page-state and activity-state listeners: page show and hide dispatch to the page when it is an
 * Ajx3Page and report events, activity pause and resume toggle pageHidden, and page hide also sets
 * hiddenByHide. notifyPageHide and notifyPageShow then pass these flags to the view.
 * setPendingData stores data that the next notifyPageShow hands to the view and then clears, and
 * unbindPage detaches the page from the registry.
 */
package unnamed;

import com.autonavi.minimap.ajx3.widget.AjxView;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

public class AjxPageController {
    public AbstractBasePage page;
    public boolean pageHidden = false;
    /**
     * Stays true until the first notifyPageShow, which then reports shown as false.
     */
    public boolean firstShow = true;
    /**
     * Set by the page-hide listener and consumed by the next notifyPageShow.
     */
    public boolean hiddenByHide = false;
    public boolean shown = false;
    public Object pendingData;
    public AjxView ajxView;

    public AjxPageController(AbstractBasePage page){
        this.page = page;
        // The anonymous listeners keep a reference to this controller, so their callbacks can
        // update its flags.
        PageListenerRegistry.addPageStateListener(page, new PageStateListener() {
            @Override
            public void onPageShow() {
                if(getPage() instanceof Ajx3Page) {
                    Ajx3Page ajxPage = (Ajx3Page)getPage();
                    ajxPage.dispatchPageShow();
                    if (ajxPage.getAjxView() != null) {
                        PageEventReporter.report("pageshow", "2");
                    }
                }
            }
            @Override
            public void onPageHide() {
                // Set before the instanceof check, so it is recorded even when the page is not an
                // Ajx3Page.
                hiddenByHide = true;
                if(getPage() instanceof Ajx3Page){
                    Ajx3Page ajxPage = (Ajx3Page)getPage();
                    ajxPage.dispatchPageHide();
                    if (ajxPage.getAjxView() != null) {
                        PageEventReporter.report("pagehide", "2");
                    }
                }
            }
        });

        PageListenerRegistry.addActivityStateListener(page, new ActivityStateListener() {
            @Override
            public void onActivityResume() {
                updatePageHidden(false);
            }
            @Override
            public void onActivityPause() {
                updatePageHidden(true);
            }
            @Override
            public void onHide() {
                if(getPage() instanceof Ajx3Page &&
                        ((Ajx3Page)getPage()).getAjxView()!=null){
                    PageEventReporter.report("pagehide", "1");
                }
            }
            @Override
            public void onShow() {
                if(getPage() instanceof Ajx3Page &&
                        ((Ajx3Page)getPage()).getAjxView()!=null){
                    PageEventReporter.report("pageshow", "1");
                }
            }
        });

    }

    public AjxPageController(AbstractBasePage page, AjxView ajxView){
        // Chains to the one-argument constructor so the listeners are registered before the view
        // is stored.
        this(page);
        this.ajxView = ajxView;
    }

    private boolean updatePageHidden(boolean hidden){
        pageHidden = hidden;
        return pageHidden;
    }

    //send page hide event to the view
    public void notifyPageHide(){
        if(ajxView!=null){
            // Passes whether the activity is currently paused, as tracked by the activity
            // listener.
            ajxView.pageHide(pageHidden);
        }
    }

    //send page show event to the view
    public void notifyPageShow(){
        // Trace: the first call gives shown false; a call after onPageHide gives false and resets
        // the flag; any other call gives true.
        if(firstShow){
            firstShow = false;
            shown = false;
        }else if(hiddenByHide){
            // 调用过 hide方法后重新返回
            hiddenByHide = false;
            shown = false;
        }else{
            shown = true;
        }
        if(ajxView!=null) {
            ajxView.pageShow(shown, pendingData);
            // Cleared only after delivery, so data set while no view is attached stays pending.
            pendingData = null;
        }
    }

    //remove listeners
    public void unbindPage(){
        PageListenerRegistry.detachPage(page);
        PageListenerRegistry.releasePage(page);
    }

    //set data passed with the next page show
    public void setPendingData(Object data){
        this.pendingData = data;
    }


    private AbstractBasePage getPage(){
        return page;
    }
}
