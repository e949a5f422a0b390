/*
 * One callback with no arguments; the implementer decides whether another page is fetched.
 */
package com.example.hindistory;

/**
 * Called by Listview_adapter_LoadMore when its "Load more record" row is tapped.
 */
public interface loadmoreinterface {

    void loadmore();
}
