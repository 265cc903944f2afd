/*
 * Plugs a problem-list adapter, which starts with an empty list, and a server-backed data accessor
 * into the shared recycler list fragment that drives loading and display.
 */
package com.example.qsd.edictionary.module.problem.list.demo;

import com.example.qsd.edictionary.module.base.recycler.BaseListRecyclerFragment;

import java.util.ArrayList;

public class DemoProblemFragment extends BaseListRecyclerFragment<ProblemDataAccessor, ProblemAdapter> {

    @Override
    protected ProblemAdapter createAdapter() {
        return new ProblemAdapter(mActivity, new ArrayList<>());
    }

    @Override
    protected ProblemDataAccessor getAbstractAccessor() {
        return new ProblemDataAccessor();
    }
}
