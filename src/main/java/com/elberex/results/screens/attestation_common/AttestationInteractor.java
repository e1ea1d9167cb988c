package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.MaterialListBean;
import com.elberex.screens.types.base.interactor.Interactor;

/** The interactor of a test's or survey's result: the material with the user's result on this device. */
public abstract class AttestationInteractor extends Interactor {

    public abstract MaterialListBean updateMaterial(MaterialListBean bean);
}
