/*
 * Headless fragment that makes one runtime permission request: on creation it reads the permission
 * list and request code from its arguments and asks for them, and when the result arrives it
 * removes itself and passes the code and permission names to PermissionHelp.requestResult.
 */
package com.ixnevel.corelib.utils.permission;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.TLogHelper;

public class PermissionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ArrayList<String> arrayList = (ArrayList<String>) bundle.getSerializable("permission");
        int code = bundle.getInt("code");
        TLogHelper.info("juese","PermissionFragment   oncreateView  ");
        requestPermissions(arrayList.toArray(new String[arrayList.size()]), code);
        // No view of its own is built; the default Fragment implementation returns null, so the
        // fragment stays invisible.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TLogHelper.info("juese","onRequest Permisssions  result ");
        getFragmentManager().beginTransaction().remove(this).commit();
        PermissionHelp.requestResult(getActivity(), requestCode, permissions);
    }
}
