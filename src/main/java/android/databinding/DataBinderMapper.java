/*
 * Maps the six data-bound layouts of this app to their generated binding classes, and
 * binding-variable ids back to their names. A caller first turns a root view's tag, such as
 * "layout/activity_main_0", into a layout id with getLayoutId, then passes that id to
 * getDataBinder to run the matching binding's bind method. An unknown tag gives 0 and an unknown
 * layout id gives null. convertBrIdToString reads a name table whose order matches the BR
 * constants.
 */
package android.databinding;

import android.view.View;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.databinding.ActivityMainBinding;
import com.telrevan.zhongjinhengxin.databinding.BaseExpandableListviewBinding;
import com.telrevan.zhongjinhengxin.databinding.BaseRecyclerviewBinding;
import com.telrevan.zhongjinhengxin.databinding.ContentListItemBinding;
import com.telrevan.zhongjinhengxin.databinding.ContentListPageBinding;
import com.telrevan.zhongjinhengxin.databinding.ItemOfCreditCardServiceBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Each recognised layout id goes to its own binding's bind(view, bindingComponent) and returns
   * at once; any other id falls out of the switch to the null result below.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    ViewDataBinding result;
    switch(layoutId) {
      case R.layout.activity_main: {
        result = ActivityMainBinding.bind(view, bindingComponent);
        return result;
      }
      case R.layout.base_expandable_listview: {
        result = BaseExpandableListviewBinding.bind(view, bindingComponent);
        return result;
      }
      case R.layout.base_recyclerview: {
        result = BaseRecyclerviewBinding.bind(view, bindingComponent);
        return result;
      }
      case R.layout.content_list_item: {
        result = ContentListItemBinding.bind(view, bindingComponent);
        return result;
      }
      case R.layout.content_list_page: {
        result = ContentListPageBinding.bind(view, bindingComponent);
        return result;
      }
      case R.layout.item_of_credit_card_service: {
        result = ItemOfCreditCardServiceBinding.bind(view, bindingComponent);
        return result;
      }
    }
    result = null;
    return result;
  }

  /**
   * Returns null for every input, so none of the six layouts is bound through this multi-view
   * path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  /**
   * A null tag returns 0 before hashCode is called, which avoids a NullPointerException.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch on the hash narrows the tag to one candidate, and equals then confirms the text,
    // because two different strings can share a hash. A tag whose hash matches but whose text
    // differs breaks out and returns 0.
    final int hashCode = tag.hashCode();
    switch(hashCode) {
      case -95301734: {
        if(tag.equals("layout/content_list_item_0")) {
          return R.layout.content_list_item;
        }
        break;
      }
      case 87607318: {
        if(tag.equals("layout/content_list_page_0")) {
          return R.layout.content_list_page;
        }
        break;
      }
      case 240946910: {
        if(tag.equals("layout/base_recyclerview_0")) {
          return R.layout.base_recyclerview;
        }
        break;
      }
      case 347810780: {
        if(tag.equals("layout/item_of_credit_card_service_0")) {
          return R.layout.item_of_credit_card_service;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return R.layout.activity_main;
        }
        break;
      }
      case 449864822: {
        if(tag.equals("layout/base_expandable_listview_0")) {
          return R.layout.base_expandable_listview;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * Bounds-checked lookup: id 2 returns "errorText", while -1 or 6 (the array length) returns null
   * instead of throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Each array index equals the BR constant of the same name, so _all sits at index 0 and status
   * at index 5.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "data",
      "errorText",
      "imageUrl",
      "position",
      "status"};
  }
}
