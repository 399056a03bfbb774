(function () {
    if (typeof IS_NIGHT_MODE !== 'undefined' && IS_NIGHT_MODE) {
        document.body.style.backgroundColor = '#1e1e1e';
        document.body.style.color = '#b0b0b0';
    }
    document.body.style.height = 'auto';
    mobile.onGetWebContentHeight('document.body.offsetHeight', document.body.offsetHeight);
})();
