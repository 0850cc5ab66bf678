/*
 * Resolves Slang packages and their imports into EMF models, and turns statecharts into execution
 * flows for simulation. Import strings on a Package, or on an ExecutionFlow's import scopes, are
 * mapped by includeMapper to PackageImports. The file behind each import is loaded into the
 * caller's resource set, and the first Package in it is collected. A second path for flows follows
 * already linked ImportDeclarations to the Packages that contain them. A type is linked back to
 * its statechart file by rewriting its file extension, and it counts as a state machine when a
 * direct supertype is named Statemachine.
 */
package com.syvilia.slang.simulation;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper.PackageImport;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ListBasedValidationIssueAcceptor;
import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sexec.extensions.SExecExtensions;
import com.syvilia.sct.model.sexec.transformation.IModelSequencer;
import com.syvilia.sct.model.sgraph.ImportDeclaration;
import com.syvilia.sct.model.sgraph.SGraphPackage;
import com.syvilia.sct.model.sgraph.Statechart;
import com.syvilia.sct.model.stext.stext.ImportScope;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * This is a helper providing convenience functions for Slang packages.
 */
@SuppressWarnings("all")
public class SlangPackageHelper {
  /**
   * This maps an import declared in a slang file to file containing the package.
   */
  @Inject
  @Extension
  protected IPackageImport2URIMapper includeMapper;
  
  /**
   * Used by toExecutionFlow to turn a Statechart into an ExecutionFlow, with issues reported into
   * a list-based acceptor.
   */
  @Inject
  @Extension
  protected IModelSequencer sequencer;
  
  /**
   * Provides statechart(flow), whose resource is the base against which
   * packageImports(ExecutionFlow) resolves each import string.
   */
  @Inject
  @Extension
  protected SExecExtensions _sExecExtensions;
  
  /**
   * This reads over all imports and reads in the related package definitions.
   */
  public List<Package> importedPackages(final Package it) {
    // The result keeps import order and may hold the same Package twice if two imports map to one
    // file; a file without a Package adds nothing.
    final List<Package> packages = CollectionLiterals.<Package>newArrayList();
    // Imported files are loaded into the package's own resource set, so they and the package share
    // one set, and repeated calls reuse resources already loaded for the same URI.
    final ResourceSet set = it.eResource().getResourceSet();
    final Consumer<PackageImport> _function = new Consumer<PackageImport>() {
      public void accept(final PackageImport i) {
        URI _fileURI = i.getFileURI();
        // The true flag loads the file on demand; a load failure propagates out of this call and
        // stops the loop.
        final Resource resource = set.getResource(_fileURI, true);
        EList<EObject> _contents = resource.getContents();
        // Only the first Package among the resource's top-level contents is taken.
        final Package pkg = IterableExtensions.<Package>head(Iterables.<Package>filter(_contents, Package.class));
        if ((pkg != null)) {
          packages.add(pkg);
        }
      }
    };
    // The import iterable is lazy, so each import string is resolved by includeMapper only while
    // this loop runs.
    Iterable<PackageImport> _packageImports = this.packageImports(it);
    _packageImports.forEach(_function);
    return packages;
  }
  
  /**
   * Loads nothing, unlike the Package variant: it walks linked ImportDeclarations in the flow's
   * ImportScopes and returns the distinct Packages that contain the imported declarations.
   */
  public Set<Package> importedPackages(final ExecutionFlow it) {
    final Function1<ImportScope, Iterable<ImportDeclaration>> _function = new Function1<ImportScope, Iterable<ImportDeclaration>>() {
      public Iterable<ImportDeclaration> apply(final ImportScope it) {
        EList<Declaration> _declarations = it.getDeclarations();
        return Iterables.<ImportDeclaration>filter(_declarations, ImportDeclaration.class);
      }
    };
    final Function1<ImportDeclaration, Declaration> _function_1 = new Function1<ImportDeclaration, Declaration>() {
      public Declaration apply(final ImportDeclaration it) {
        return it.getDeclaration();
      }
    };
    final Function1<Declaration, Boolean> _function_2 = new Function1<Declaration, Boolean>() {
      public Boolean apply(final Declaration it) {
        // getContainerOfType checks the declaration itself and then its containers, so a
        // declaration with no enclosing Package is dropped here.
        Package _containerOfType = EcoreUtil2.<Package>getContainerOfType(it, Package.class);
        return Boolean.valueOf((_containerOfType != null));
      }
    };
    final Function1<Declaration, Package> _function_3 = new Function1<Declaration, Package>() {
      public Package apply(final Declaration it) {
        return EcoreUtil2.<Package>getContainerOfType(it, Package.class);
      }
    };
    // Read inside out: import scopes, their ImportDeclarations flattened, the referenced
    // declarations, those inside a Package, their Packages; toSet collapses several declarations
    // from one package into one entry.
    return IterableExtensions.<Package>toSet(IterableExtensions.<Declaration, Package>map(IterableExtensions.<Declaration>filter(IterableExtensions.<ImportDeclaration, Declaration>map(Iterables.<ImportDeclaration>concat(IterableExtensions.<ImportScope, Iterable<ImportDeclaration>>map(Iterables.<ImportScope>filter(it.getScopes(), ImportScope.class), _function)), _function_1), _function_2), _function_3));
  }
  
  /**
   * Same loading rule as importedPackages(Package), but the caller supplies both the imports and
   * the resource set to load into.
   */
  protected List<Package> importedPackages(final Iterable<PackageImport> pkgImports, final ResourceSet set) {
    final List<Package> packages = CollectionLiterals.<Package>newArrayList();
    final Consumer<PackageImport> _function = new Consumer<PackageImport>() {
      public void accept(final PackageImport i) {
        URI _fileURI = i.getFileURI();
        final Resource resource = set.getResource(_fileURI, true);
        EList<EObject> _contents = resource.getContents();
        final Package pkg = IterableExtensions.<Package>head(Iterables.<Package>filter(_contents, Package.class));
        if ((pkg != null)) {
          packages.add(pkg);
        }
      }
    };
    pkgImports.forEach(_function);
    return packages;
  }
  
  /**
   * Returns a lazy view: each iteration calls statechart(flow) and findPackageImport again for
   * every import string, in scope order.
   */
  public Iterable<PackageImport> packageImports(final ExecutionFlow it) {
    final Function1<ImportScope, EList<String>> _function = new Function1<ImportScope, EList<String>>() {
      public EList<String> apply(final ImportScope it) {
        return it.getImports();
      }
    };
    final Function1<String, Optional<PackageImport>> _function_1 = new Function1<String, Optional<PackageImport>>() {
      public Optional<PackageImport> apply(final String i) {
        // it here is the ExecutionFlow from the method parameter, because this function's own
        // parameter is named i.
        Resource _eResource = SlangPackageHelper.this._sExecExtensions.statechart(it).eResource();
        return SlangPackageHelper.this.includeMapper.findPackageImport(_eResource, i);
      }
    };
    // Imports the mapper cannot resolve come back as empty Optionals and are dropped without any
    // report.
    final Function1<Optional<PackageImport>, Boolean> _function_2 = new Function1<Optional<PackageImport>, Boolean>() {
      public Boolean apply(final Optional<PackageImport> it) {
        return Boolean.valueOf(it.isPresent());
      }
    };
    final Function1<Optional<PackageImport>, PackageImport> _function_3 = new Function1<Optional<PackageImport>, PackageImport>() {
      public PackageImport apply(final Optional<PackageImport> it) {
        return it.get();
      }
    };
    return IterableExtensions.<Optional<PackageImport>, PackageImport>map(IterableExtensions.<Optional<PackageImport>>filter(IterableExtensions.<String, Optional<PackageImport>>map(Iterables.<String>concat(IterableExtensions.<ImportScope, EList<String>>map(Iterables.<ImportScope>filter(it.getScopes(), ImportScope.class), _function)), _function_1), _function_2), _function_3);
  }
  
  /**
   * Resolves imports relative to the package's own resource; like the flow variant, the result is
   * a lazy view that is evaluated again on each iteration.
   */
  public Iterable<PackageImport> packageImports(final Package it) {
    final Function1<String, Optional<PackageImport>> _function = new Function1<String, Optional<PackageImport>>() {
      public Optional<PackageImport> apply(final String i) {
        Resource _eResource = it.eResource();
        return SlangPackageHelper.this.includeMapper.findPackageImport(_eResource, i);
      }
    };
    final Function1<Optional<PackageImport>, Boolean> _function_1 = new Function1<Optional<PackageImport>, Boolean>() {
      public Boolean apply(final Optional<PackageImport> it) {
        return Boolean.valueOf(it.isPresent());
      }
    };
    final Function1<Optional<PackageImport>, PackageImport> _function_2 = new Function1<Optional<PackageImport>, PackageImport>() {
      public PackageImport apply(final Optional<PackageImport> it) {
        return it.get();
      }
    };
    return IterableExtensions.<Optional<PackageImport>, PackageImport>map(IterableExtensions.<Optional<PackageImport>>filter(ListExtensions.<String, Optional<PackageImport>>map(it.getImports(), _function), _function_1), _function_2);
  }
  
  /**
   * Loads every .slang file of the project that holds pkg into pkg's resource set. pkg must sit in
   * a workspace file, because its project is taken from WorkspaceSynchronizer.
   */
  public void loadAllSlangResources(final Package pkg) {
    final Resource context = pkg.eResource();
    final IFile file = WorkspaceSynchronizer.getFile(context);
    final IProject project = file.getProject();
    try {
      final IResourceVisitor _function = new IResourceVisitor() {
        public boolean visit(final IResource it) throws CoreException {
          if (((it instanceof IFile) && it.getName().endsWith(".slang"))) {
            // Example: file a.slang of project proj has the workspace path /proj/a.slang, so the
            // URI becomes platform:/resource/proj/a.slang wherever the project lies on disk.
            final IPath path = it.getFullPath();
            final URI uri2 = URI.createPlatformResourceURI(path.toString(), true);
            ResourceSet _resourceSet = context.getResourceSet();
            final Resource emfResource = _resourceSet.getResource(uri2, true);
            final URI uri = emfResource.getURI();
            String _plus = ("forced loading " + uri);
            System.out.println(_plus);
          }
          // Returning true makes the visitor descend into folders, so files at any depth are
          // reached.
          return true;
        }
      };
      project.accept(_function);
    } catch (final Throwable _t) {
      // Workspace traversal errors are printed and swallowed, keeping whatever was loaded so far;
      // any other throwable is rethrown unchanged without being declared.
      if (_t instanceof CoreException) {
        final CoreException e = (CoreException)_t;
        e.printStackTrace();
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
  }
  
  /**
   * Returns null when the derived statechart file does not exist or holds no top-level Statechart.
   */
  public Statechart getStatechart(final ComplexType definition) {
    Resource _eResource = definition.eResource();
    URI _uRI = _eResource.getURI();
    String _fileExtension = _uRI.fileExtension();
    // Example: a definition in model.abc_types has the extension abc_types, which becomes abc, so
    // the statechart is looked for at model.abc beside it; every occurrence of _types is removed.
    final String originalExtension = _fileExtension.replace("_types", "");
    Resource _eResource_1 = definition.eResource();
    URI _uRI_1 = _eResource_1.getURI();
    URI _trimFileExtension = _uRI_1.trimFileExtension();
    final URI statemachineURI = _trimFileExtension.appendFileExtension(originalExtension);
    // Existence is checked with the default URI converter before any load, so a missing file gives
    // null instead of a load error.
    boolean _exists = URIConverter.INSTANCE.exists(statemachineURI, null);
    boolean _not = (!_exists);
    if (_not) {
      return null;
    }
    ResourceSet _switchResult = null;
    boolean _matched = false;
    Resource _eResource_2 = definition.eResource();
    if (_eResource_2!=null) {
      Resource _eResource_3 = definition.eResource();
      ResourceSet _resourceSet = _eResource_3.getResourceSet();
      _matched=(_eResource_3!=null && _resourceSet!=null);
    }
    // The definition's resource set is reused when there is one, so the statechart shares it;
    // otherwise a fresh set is created.
    if (_matched) {
      Resource _eResource_4 = definition.eResource();
      _switchResult = _eResource_4.getResourceSet();
    } else {
      ResourceSetImpl _resourceSetImpl = new ResourceSetImpl();
      _switchResult = _resourceSetImpl;
    }
    ResourceSet resourceSet = _switchResult;
    final Resource resource = resourceSet.getResource(statemachineURI, true);
    EList<EObject> _contents = resource.getContents();
    EClass _sTATECHART = SGraphPackage.Literals.STATECHART;
    // getObjectByType returns the first top-level object whose class is Statechart, or null.
    Object _objectByType = EcoreUtil.getObjectByType(_contents, _sTATECHART);
    return ((Statechart) _objectByType);
  }
  
  /**
   * Issues go to a local acceptor and are not returned; a RuntimeException during transform is
   * printed and leaves the result null, while checked throwables are rethrown.
   */
  public ExecutionFlow toExecutionFlow(final Statechart it) {
    ExecutionFlow _xblockexpression = null;
    {
      try {
        final ListBasedValidationIssueAcceptor acceptor = new ListBasedValidationIssueAcceptor();
        _xblockexpression = this.sequencer.transform(it, acceptor);
      } catch (final Throwable _t) {
        if (_t instanceof RuntimeException) {
          final RuntimeException e = (RuntimeException)_t;
          e.printStackTrace();
        } else {
          throw Exceptions.sneakyThrow(_t);
        }
      }
    }
    return _xblockexpression;
  }
  
  /**
   * Checks only direct supertypes: each TypeSpecifier is resolved to its Type, ComplexTypes named
   * exactly Statemachine are kept, and the first is returned, or null if there is none.
   */
  private ComplexType getStatemachineType(final ComplexType it) {
    final Function1<TypeSpecifier, Type> _function = new Function1<TypeSpecifier, Type>() {
      public Type apply(final TypeSpecifier it) {
        return it.getType();
      }
    };
    final Function1<ComplexType, Boolean> _function_1 = new Function1<ComplexType, Boolean>() {
      public Boolean apply(final ComplexType it) {
        String _name = it.getName();
        return Boolean.valueOf(Objects.equal(_name, "Statemachine"));
      }
    };
    return IterableExtensions.<ComplexType>head(IterableExtensions.<ComplexType>filter(Iterables.<ComplexType>filter(ListExtensions.<TypeSpecifier, Type>map(it.getSuperTypes(), _function), ComplexType.class), _function_1));
  }
  
  /**
   * True exactly when getStatemachineType finds such a direct supertype; one further up the
   * hierarchy is not seen.
   */
  public boolean isStatemachine(final ComplexType it) {
    final ComplexType statemachineType = this.getStatemachineType(it);
    if ((statemachineType != null)) {
      return true;
    } else {
      return false;
    }
  }
}
