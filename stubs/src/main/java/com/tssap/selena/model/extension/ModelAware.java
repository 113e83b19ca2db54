/*
 * Stand-in for the modelling framework: a provider told when it is registered with a model and
 * unregistered from it.
 */
package com.tssap.selena.model.extension;

import com.tssap.selena.model.elements.Model;

public interface ModelAware {

  void registered(Model model);

  void unregistered(Model model);
}
