/*
 * Keeps one dependency wrapper per dictionary object, with a separate cache for each kind: simple
 * types, structures, DB tables, DB views and package pointers. Each getter looks its argument up
 * in that kind's map. On a miss it builds a wrapper with the stored target path and keeps it, so
 * later calls with an equal object return the same instance. The target path is fixed when the
 * service is constructed.
 */
package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

import java.util.HashMap;
import java.util.Map;

public class DependencyService {
	
	/**
	 * Never null, because setTargetPath turns a null argument into an empty string before any
	 * wrapper receives it.
	 */
	private String mTargetPath = "";
	/**
	 * Keys match by the metamodel objects' equals and hashCode. Entries are never removed, so each
	 * cache lasts as long as this service.
	 */
	private Map<DtDbTable,DbTableDependency> mDbTableDependencies = new HashMap<DtDbTable,DbTableDependency>();
	private Map<DtDbView,DbViewDependency> mDbViewDependencies = new HashMap<DtDbView,DbViewDependency>();
	private Map<DtSimpleType,SimpleTypeDependency> mSimpleTypeDependencies = new HashMap<DtSimpleType,SimpleTypeDependency>();
	private Map<DtGeneralStructure,StructureDependency> mStructureDependencies = new HashMap<DtGeneralStructure,StructureDependency>();
	private Map<MainDevelopmentObject,PackagePointerDependency> mPackagePointerDependencies = new HashMap<MainDevelopmentObject,PackagePointerDependency>();
	
	public DependencyService(final String targetPath){
		super();
		this.setTargetPath(targetPath);
	}
	
	/**
	 * Builds the wrapper on the first call for a type and returns that same wrapper afterwards. A
	 * null type is also accepted by HashMap and is cached under the null key like any other.
	 */
	public final SimpleTypeDependency getSimpleTypeDependencies(final DtSimpleType simpleType) {
		SimpleTypeDependency lSimpleTypeDependency;
		if (mSimpleTypeDependencies.containsKey(simpleType)){
			lSimpleTypeDependency = mSimpleTypeDependencies.get(simpleType);
		} else {
			lSimpleTypeDependency = new SimpleTypeDependency(this.getTargetPath(), simpleType);
			mSimpleTypeDependencies.put(simpleType, lSimpleTypeDependency);
		}
		return lSimpleTypeDependency;
	}
	
	/**
	 * Follows the same create-once lookup as the simple type cache, keyed by the structure object.
	 */
	public final StructureDependency getStructureDependencies(final DtGeneralStructure structure) {
		StructureDependency lStructureDependency;
		if (mStructureDependencies.containsKey(structure)){
			lStructureDependency = mStructureDependencies.get(structure);
		} else {
			lStructureDependency = new StructureDependency(this.getTargetPath(), structure);
			mStructureDependencies.put(structure, lStructureDependency);
		}
		return lStructureDependency;
	}
	
	/**
	 * Follows the same create-once lookup, so deploy checks for one table always go through a
	 * single wrapper.
	 */
	public final DbTableDependency getDbTableDependencies(final DtDbTable dbTable){
		DbTableDependency lDbTableDependency;
		if (mDbTableDependencies.containsKey(dbTable)){
			lDbTableDependency = mDbTableDependencies.get(dbTable);
		} else {
			lDbTableDependency = new DbTableDependency(this.getTargetPath(), dbTable);
			mDbTableDependencies.put(dbTable, lDbTableDependency);
		}
		return lDbTableDependency;
	}
	
	public final DbViewDependency getDbViewDependencies(final DtDbView dbView){
		DbViewDependency lDbViewDependency;
		if (mDbViewDependencies.containsKey(dbView)){
			lDbViewDependency = mDbViewDependencies.get(dbView);
		} else {
			lDbViewDependency = new DbViewDependency(this.getTargetPath(), dbView);
			mDbViewDependencies.put(dbView, lDbViewDependency);
		}
		return lDbViewDependency;
	}
	
	/**
	 * Keyed by any MainDevelopmentObject, so this one cache serves package pointer checks for
	 * objects of every kind.
	 */
	public final PackagePointerDependency getPackagePointerDependencies(final MainDevelopmentObject mdo){
		PackagePointerDependency lPackagePointerDependency;
		if (mPackagePointerDependencies.containsKey(mdo)){
			lPackagePointerDependency = mPackagePointerDependencies.get(mdo);
		} else {
			lPackagePointerDependency = new PackagePointerDependency(this.getTargetPath(), mdo);
			mPackagePointerDependencies.put(mdo, lPackagePointerDependency);
		}
		return lPackagePointerDependency;
	}
	
	/**
	 * A null path becomes an empty string, which keeps the wrapper constructors from ever
	 * receiving null through this service.
	 */
	private void setTargetPath(final String targetPath){
		if(targetPath == null){
			mTargetPath = "";
		} else { 
			mTargetPath = targetPath;
		}
	}
	
	private String getTargetPath(){
		return mTargetPath;
	}

}
