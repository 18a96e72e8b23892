#!/usr/bin/env python3
"""Developer tool (not part of the build). usage: python3 buildtools/dev/excludes.py [repo-dir]
After one `mvn generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt`,
computes the files of src/main/java + stubs/java that compile (dropping files with errors until the
rest compiles, with R from src/main/res + the AARs' res) and writes the others as the compiler's
<excludes> in pom.xml between <!-- excludes:begin --> and <!-- excludes:end -->. The files between
<!-- duplicates:begin --> and <!-- duplicates:end --> always stay out."""
import os,re,subprocess,sys,tempfile,glob,shutil
repo=os.path.abspath(sys.argv[1] if len(sys.argv)>1 else '.')
os.chdir(repo)
w=tempfile.mkdtemp(prefix='buildable.')
try:
    pom=open('pom.xml').read()
    extra=re.search(r'extraPackages>([^<]*)',pom).group(1)+':android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:com.facebook.drawee:com.edmodo.cropper:org.apmem.tools.layouts:android.support.v7.cardview'
    open(w+'/AndroidManifest.xml','w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.galnerex.caidou"/>')
    os.makedirs(w+'/gen')
    libres=sorted(glob.glob(repo+'/target/aars/exploded/*/res'))
    cmd=['aapt','package','-f','-m','--auto-add-overlay','-M',w+'/AndroidManifest.xml','-I','/usr/share/android-framework-res/framework-res.apk','-J',w+'/gen','--extra-packages',extra,'-S','src/main/res']
    for r in libres: cmd+=['-S',r]
    p=subprocess.run(cmd,capture_output=True,text=True)
    if p.returncode: print(p.stdout,p.stderr); sys.exit(1)
    gen=[f for f in glob.glob(w+'/gen/**/*.java',recursive=True)]
    srcs=sorted(glob.glob('src/main/java/**/*.java',recursive=True)+glob.glob('stubs/java/**/*.java',recursive=True))
    dup=re.search(r'<!-- duplicates:begin[^>]*-->(.*?)<!-- duplicates:end -->',pom,re.S)
    dup=set(re.findall(r'<exclude>([^<]+)</exclude>',dup.group(1))) if dup else set()
    srcs=[f for f in srcs if f.split('/java/',1)[1] not in dup]
    cur=list(srcs); cp=open(os.environ.get('CP_FILE','target/classpath.txt')).read().strip()+':'+repo+'/target/classes'
    while True:
        out=w+'/out'; shutil.rmtree(out,ignore_errors=True); os.makedirs(out)
        open(w+'/src.txt','w').write('\n'.join(cur+gen))
        p=subprocess.run(['javac','--release','8','-proc:none','-nowarn','-encoding','UTF-8','-Xmaxerrs','100000','-d',out,'-cp',cp,'@'+w+'/src.txt'],capture_output=True,text=True)
        bad=set(re.findall(r'^((?:src/main/java|stubs/java)/\S+\.java):\d+: error',p.stderr,re.M))
        print(f'{len(cur)} files, {len(bad)} with errors',file=sys.stderr)
        if not bad:
            if p.returncode: print(p.stderr[-3000:]); sys.exit(1)
            break
        cur=[f for f in cur if f not in bad]
    excl=[f for f in srcs if f not in set(cur)]
    def rel(f): return f.split('/java/',1)[1]
    body='\n'.join(f'            <exclude>{rel(f)}</exclude>' for f in excl)
    pom=re.sub(r'(<!-- excludes:begin -->\n).*?(\s*<!-- excludes:end -->)',lambda m:m.group(1)+body+m.group(2),pom,flags=re.S)
    open('pom.xml','w').write(pom)
    print(f'in build: {len(cur)}  excluded: {len(excl)}')
finally:
    shutil.rmtree(w)
