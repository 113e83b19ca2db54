/*
 * Stand-in for the modelling framework: the model tree of a project, its root entity. Each question
 * about a node goes to the providers declared for the node's domain and sub-domain (for children and
 * creation: declared with the node as parent); see ModelAccess for the declarations.
 */
package com.tssap.selena.model.elements;

import com.tssap.selena.model.extension.ChildrenProvider;
import com.tssap.selena.model.extension.DeltaTreeProvider;
import com.tssap.selena.model.extension.EntityExistenceProvider;
import com.tssap.selena.model.extension.ExtensionManager;
import com.tssap.selena.model.extension.ModelAware;
import com.tssap.selena.model.extension.ParentProvider;
import com.tssap.selena.model.extension.PropertyGetProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Model implements Entity, Container {

  /** A declared provider: kind (element name), its nodes and their parents. */
  private static final class Declaration {
    String kind, domain, subDomain, parentDomain, parentSubDomain;
    Object provider;
  }

  private final UniqueName mUniqueName;
  private final List<Declaration> mDeclarations = new ArrayList<Declaration>();
  private final Map<String, Object> mProviders = new LinkedHashMap<String, Object>();
  private final ExtensionManager mExtensionManager = new ExtensionManager();

  Model(UniqueName uniqueName, List<org.w3c.dom.Element> declarations) throws ReflectiveOperationException {
    mUniqueName = uniqueName;
    for (org.w3c.dom.Element e : declarations) {
      Declaration d = new Declaration();
      d.kind = e.getTagName();
      d.domain = attribute(e, "domain");
      d.subDomain = attribute(e, "subDomain");
      d.parentDomain = attribute(e, "parentDomain");
      d.parentSubDomain = attribute(e, "parentSubDomain");
      String className = e.getAttribute("class");
      if (!mProviders.containsKey(className)) {
        mProviders.put(className, Class.forName(className).getDeclaredConstructor().newInstance());
      }
      d.provider = mProviders.get(className);
      mDeclarations.add(d);
      if (d.provider instanceof DeltaTreeProvider && d.kind.equals("deltaProvider")) {
        mExtensionManager.addDeltaTreeProvider((DeltaTreeProvider) d.provider);
      }
    }
    for (Object provider : mProviders.values()) {
      if (provider instanceof ModelAware) {
        ((ModelAware) provider).registered(this);
      }
    }
  }

  private static String attribute(org.w3c.dom.Element e, String name) {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  void close() {
    for (Object provider : mProviders.values()) {
      if (provider instanceof ModelAware) {
        ((ModelAware) provider).unregistered(this);
      }
    }
  }

  /** The providers of a kind declared for the node (asParent: declared with the node as parent). */
  private List<Object> providers(String kind, UniqueName node, boolean asParent) {
    List<Object> list = new ArrayList<Object>();
    for (Declaration d : mDeclarations) {
      if (d.kind.equals(kind) && Objects.equals(asParent ? d.parentDomain : d.domain, node.getDomain())
          && Objects.equals(asParent ? d.parentSubDomain : d.subDomain, node.getSubDomain())) {
        list.add(d.provider);
      }
    }
    return list;
  }

  public UniqueName getUniqueName() {
    return mUniqueName;
  }

  public Model getModel() {
    return this;
  }

  public ExtensionManager getExtensionManager() {
    return mExtensionManager;
  }

  /** The entity of the name if a provider says it exists, else null. */
  public Entity findEntity(UniqueName uniqueName) {
    if (uniqueName.equals(mUniqueName)) {
      return this;
    }
    for (Object p : providers("nodeProvider", uniqueName, false)) {
      if (p instanceof EntityExistenceProvider && ((EntityExistenceProvider) p).exists(uniqueName)) {
        return new Node(this, uniqueName);
      }
    }
    return null;
  }

  public List<Entity> getChildren(Entity parent) {
    List<Entity> children = new ArrayList<Entity>();
    for (Object p : providers("nodeProvider", parent.getUniqueName(), true)) {
      if (p instanceof ChildrenProvider && ((ChildrenProvider) p).isChildrenProviderApplicable(parent)) {
        Enumeration<UniqueName> names = ((ChildrenProvider) p).children(parent);
        while (names != null && names.hasMoreElements()) {
          children.add(new Node(this, names.nextElement()));
        }
      }
    }
    return children;
  }

  /** The parent entity of the element, null if no provider names one that exists. */
  public Entity getParent(Element child) {
    for (Object p : providers("nodeProvider", child.getUniqueName(), false)) {
      if (p instanceof ParentProvider) {
        UniqueName parent = ((ParentProvider) p).getParentUniqueName(child);
        if (parent != null) {
          return findEntity(parent);
        }
      }
    }
    return null;
  }

  /** Deletes the element through the provider that can; false if none can. */
  public boolean delete(Element element) {
    for (Object p : providers("nodeProvider", element.getUniqueName(), false)) {
      EntityExistenceProvider provider = p instanceof EntityExistenceProvider ? (EntityExistenceProvider) p : null;
      if (provider != null && provider.isDeleteProviderApplicable(element) && provider.canDelete(element)) {
        provider.delete(element);
        return true;
      }
    }
    return false;
  }

  /** The properties of the element by name. */
  public Map<String, String> getProperties(Element element) {
    Map<String, String> properties = new LinkedHashMap<String, String>();
    for (Object p : providers("propertyProvider", element.getUniqueName(), false)) {
      if (((PropertyGetProvider) p).isPropertyProviderApplicable(element, null)) {
        for (Enumeration<Property> e = ((PropertyGetProvider) p).properties(element); e.hasMoreElements();) {
          Property property = e.nextElement();
          if (property != null) {
            properties.put(property.getName(), property.getValue());
          }
        }
      }
    }
    return properties;
  }

  public boolean canCreateChildEntity(String metaClass, Entity template) {
    return canCreate(this, metaClass, template);
  }

  public Entity createChildEntity(String metaClass, Entity template) {
    return create(this, metaClass, template);
  }

  boolean canCreate(Entity parent, String metaClass, Entity template) {
    for (Object p : providers("nodeProvider", parent.getUniqueName(), true)) {
      if (p instanceof EntityExistenceProvider
          && ((EntityExistenceProvider) p).canCreateUniqueName(parent, metaClass, template)) {
        return true;
      }
    }
    return false;
  }

  Entity create(Entity parent, String metaClass, Entity template) {
    for (Object p : providers("nodeProvider", parent.getUniqueName(), true)) {
      if (p instanceof EntityExistenceProvider
          && ((EntityExistenceProvider) p).canCreateUniqueName(parent, metaClass, template)) {
        UniqueName name = ((EntityExistenceProvider) p).createUniqueName(parent, metaClass, template);
        return name == null ? null : findEntity(name);
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return mUniqueName.toString();
  }
}
